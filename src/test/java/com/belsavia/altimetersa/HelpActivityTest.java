/*
 * Checks that the help screen, opened from the drawer, shows a text about altitude and keeps the
 * screen on when key_screen_on is set.
 */
package com.belsavia.altimetersa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpShowsItsTextAndKeepsTheScreenOnAsSet() {
        // Written before the screen is built, so the setting is already stored when it starts.
        Maps_Drawer_ActivityTest.prefs().edit().putBoolean("key_screen_on", true).commit();
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, Maps_Drawer_ActivityTest.pick(R.id.help_navigation)).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("altitude"));
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the flag keeps only its bit, so other window flags don't affect the check.
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
    }
}
