/*
 * Checks the main altimeter screen: altitude from NMEA sentences shown in metres or feet,
 * listening stopped on a recreated screen, the location-permission and GPS-off paths, drawer,
 * toolbar and back navigation, the keep-screen-on setting and the consent choice that picks the ad
 * banner. Its static helpers serve the other screen tests too: prefs gives the default preferences
 * the app reads, start builds the screen with or without fine location, pick returns the intent a
 * drawer item sends, and text reads a view's text. receive writes the units setting, builds the
 * screen and feeds it one NMEA sentence.
 */
package com.belsavia.altimetersa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Maps_Drawer_ActivityTest {
    /**
     * A GGA sentence whose altitude field is 545.4 metres; the tests derive their expected texts
     * from it.
     */
    static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47";

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Maps_Drawer_Activity start(boolean locationGranted) {
        if (locationGranted) {
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the build, so the screen already holds the permission when it checks
            // during start-up.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Robolectric.buildActivity(Maps_Drawer_Activity.class).setup().get();
    }

    /** Picks an item of the drawer as the user does and returns the intent that it sent. */
    static Intent pick(int itemId) {
        Maps_Drawer_Activity activity = start(true);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        // The chosen item's handler starts its screen; Robolectric records that intent instead of
        // launching it.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Maps_Drawer_Activity receive(String units, String nmea) {
        // null leaves the setting as it is, so the default units apply.
        if (units != null) {
            prefs().edit().putString("key_measure_units", units).commit();
        }
        Maps_Drawer_Activity activity = start(true);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Delivers the sentence to the NMEA listeners the screen registered; idling then runs any
        // work it posted to the main thread.
        shadowOf(locationManager).simulateNmeaMessage(nmea, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void ggaAltitudeShowsInMetersTurnsTheNeedlesAndReachesTheMap() {
        Maps_Drawer_Activity activity = receive(null, GGA);
        // The altitude field 545.4 shows as the whole number 545.
        assertEquals("545 m", text(activity, R.id.tilt_txt));
        assertEquals("meters", text(activity, R.id.values_txt));
        assertNotNull(activity.findViewById(R.id.neeedle_black).getAnimation());
        assertNotNull(activity.findViewById(R.id.needle_yellow).getAnimation());

        // A map screen built after the fix shows the same altitude in its marker, so the value
        // reaches a screen built later.
        Location_Activity map = Robolectric.buildActivity(Location_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ALTITUDE: 545", Location_ActivityTest.map(map).markers.get(1).title);

        //a fix from several constellations together comes as GNGGA
        assertEquals("612 m", text(receive(null, GGA.replace("$GPGGA", "$GNGGA").replace("545.4", "612.0")), R.id.tilt_txt));
    }

    @Test
    public void aScreenThatIsGoneNoLongerListens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // recreate destroys this instance and builds a new one, as a rotation does.
        ActivityController<Maps_Drawer_Activity> rotated = Robolectric.buildActivity(Maps_Drawer_Activity.class).setup();
        Maps_Drawer_Activity gone = rotated.get();
        rotated.recreate();
        LocationManager locationManager = (LocationManager) gone.getSystemService(Context.LOCATION_SERVICE);
        // Only one listener is left registered, so the destroyed instance removed its own.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        shadowOf(locationManager).simulateNmeaMessage(GGA, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The old screen's text stays empty, as it no longer hears the sentence.
        assertEquals("", text(gone, R.id.tilt_txt));
        assertEquals("545 m", text(rotated.get(), R.id.tilt_txt));
    }

    @Test
    public void imperialUnitsShowFeetAndAnEmptyAltitudeShowsGps() {
        Maps_Drawer_Activity activity = receive("Imperial", GGA);
        // 545.4 m × 3.28084 is about 1789.4, shown as 1789 ft.
        assertEquals("1789 ft", text(activity, R.id.tilt_txt));
        assertEquals("feet", text(activity, R.id.values_txt));

        // This sentence has an empty altitude field, so there is no height to show and the text
        // falls back to GPS.
        activity = receive("Metric", "$GPGGA,123519,4807.038,N,01131.000,E,0,00,,,M,,M,,*47");
        assertEquals("GPS", text(activity, R.id.tilt_txt));
    }

    @Test
    public void asksForLocationRestartsWhenGrantedAndWarnsWhenDenied() {
        Maps_Drawer_Activity activity = start(false);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Without the permission the screen asks for fine location as it starts.
        assertEquals(fine[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A refusal only warns; the screen keeps running.
        activity.onRequestPermissionsResult(99, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("requires enabled location permission"));
        assertFalse(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        activity.onRequestPermissionsResult(99, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the screen starts itself again and finishes, so a fresh instance starts
        // with the permission held.
        assertEquals(Maps_Drawer_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOffOpensLocationSettingsAndDisablingShowsGps() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the screen starts, so its start-up check finds it off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Maps_Drawer_Activity activity = start(true);
        assertTrue(ShadowToast.showedToast("Your GPS is turned off. Please turn it on wait to find your location. "));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        //the listener hears at once that the provider is off
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GPS disabled", ShadowToast.getTextOfLatestToast());
        assertEquals("GPS", text(activity, R.id.tilt_txt));
    }

    @Test
    public void drawerToolbarAndBackOpenTheirScreens() {
        assertEquals(Tilt_Activity.class.getName(), pick(R.id.compass_navigation).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), pick(R.id.settings_navigation).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), pick(R.id.help_navigation).getComponent().getClassName());
        assertEquals(Location_Activity.class.getName(), pick(R.id.map_navigation).getComponent().getClassName());
        assertEquals(Feedback_Activity.class.getName(), pick(R.id.feedback_navigation).getComponent().getClassName());
        // The rate item opens a view intent for the app's store page rather than a screen of its
        // own.
        Intent rate = pick(R.id.rate_navigation);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belsavia.altimetersa", rate.getDataString());

        Maps_Drawer_Activity activity = start(true);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getHeaderView(0).findViewById(R.id.navwebsite).performClick();
        assertEquals("https://app-website.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // The toolbar's settings action opens the same screen as the drawer's settings item.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it: nothing starts and the screen stays.
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // With the drawer closed, back returns to the splash screen and finishes this one.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepScreenOnFollowsTheSetting() {
        prefs().edit().putBoolean("key_screen_on", true).commit();
        Maps_Drawer_Activity activity = start(true);
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);

        // The setting is cleared while the screen runs and the flag goes at once, so the screen
        // follows changes without a restart.
        prefs().edit().putBoolean("key_screen_on", false).commit();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void consentFormPickLoadsTheMatchingBanner() {
        String[] banners = {"Ad placeholder: personalized ads", "Ad placeholder: non-personalized ads"};
        for (int pick = 0; pick < banners.length; pick++) {
            // Each pass builds a fresh screen; idling delivers the consent status, after which the
            // latest alert dialog offers the choice.
            Maps_Drawer_Activity activity = start(false);
            shadowOf(Looper.getMainLooper()).idle();
            // Item 0 yields personalized ads and item 1 non-personalized, matching the order of
            // banners.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
            assertEquals(banners[pick], text(activity, R.id.adView));
        }
    }
}
