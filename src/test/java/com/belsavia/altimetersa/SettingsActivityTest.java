/*
 * Checks the settings screen: its fragment shows the units list and the keep-screen-on switch with
 * their defaults, Metric and off, and changing either writes the default preferences that the
 * other screens read.
 */
package com.belsavia.altimetersa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsStoreTheUnitsAndTheScreenFlag() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment sits in the content view, where SettingsActivity places it.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference units = fragment.findPreference("key_measure_units");
        SwitchPreferenceCompat screenOn = fragment.findPreference("key_screen_on");
        assertEquals("Metric", units.getValue());
        assertFalse(screenOn.isChecked());

        units.setValue("Imperial");
        // performClick toggles the switch as a tap would, storing true; setValue on the list
        // stores Imperial.
        screenOn.performClick();
        assertEquals("Imperial", Maps_Drawer_ActivityTest.prefs().getString("key_measure_units", null));
        assertTrue(Maps_Drawer_ActivityTest.prefs().getBoolean("key_screen_on", false));
    }
}
