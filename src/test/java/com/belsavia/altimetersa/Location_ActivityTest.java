/*
 * Checks the map screen: what it shows with no saved place, turning on the my-location layer once
 * location is granted, and how a tap on the my-location dot shows, saves and reloads a place with
 * its tilt. map takes the map from the screen's fragment, open builds the screen from the drawer,
 * and click opens it and hands a location to the screen's map listener.
 */
package com.belsavia.altimetersa;

import static com.belsavia.altimetersa.Maps_Drawer_ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Location_ActivityTest {

    /** The map that the screen's map fragment hands on. */
    static GoogleMap map(Location_Activity activity) {
        // A one-slot array lets the lambda store the map, since a local it captures must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Idling the main looper lets any posted delivery of the map reach the callback before
        // map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Location_Activity open() {
        // pick starts the drawer with fine location granted, so this screen starts with the
        // permission already held.
        Location_Activity activity = Robolectric.buildActivity(Location_Activity.class, Maps_Drawer_ActivityTest.pick(R.id.map_navigation)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Location_Activity click(double latitude, double longitude) {
        Location_Activity activity = open();
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Calls the listener the screen set on the map, as a tap on the my-location dot would.
        map(activity).myLocationClickListener.onMyLocationClick(location);
        return activity;
    }

    @Test
    public void withoutASavedPlaceItAsksToMarkOneAndTheMapShowsMyLocation() {
        Location_Activity activity = open();
        assertEquals("Please mark your desired location on the Map.", ShadowToast.getTextOfLatestToast());
        assertEquals("0.000", text(activity, R.id.lat));
        assertEquals("0.000", text(activity, R.id.lon));
        GoogleMap map = map(activity);
        assertTrue(map.myLocationEnabled);
        // Index 1 is the second marker the screen added; with no altitude heard yet its title ends
        // in GPS.
        assertEquals("ALTITUDE: GPS", map.markers.get(1).title);
        assertTrue(map.markers.get(1).infoWindowShown);
    }

    @Test
    public void grantingLocationHereShowsMyLocationAndTheSavedPlace() {
        // Built without going through pick, so fine location is not yet granted here and the layer
        // starts off.
        Location_Activity activity = Robolectric.buildActivity(Location_Activity.class).setup().get();
        GoogleMap map = map(activity);
        assertFalse(map.myLocationEnabled);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        activity.onRequestPermissionsResult(Location_Activity.MY_PERMISSIONS_REQUEST_LOCATION, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.myLocationEnabled);
        assertEquals("ALTITUDE: GPS", map.markers.get(1).title);
    }

    @Test
    public void myLocationClickShowsAndSavesThePlaceAndItsOptimalTilt() {
        Location_Activity activity = click(45.0, 10.0);
        assertEquals("45.000", text(activity, R.id.lat));
        assertEquals("10.000", text(activity, R.id.lon));
        // Each coordinate is stored under two keys, both formatted to three decimals.
        for (String key : new String[]{"lat_saved", "my_latitude"}) {
            assertEquals("45.000", Maps_Drawer_ActivityTest.prefs().getString(key, null));
        }
        for (String key : new String[]{"lon_saved", "my_longitude"}) {
            assertEquals("10.000", Maps_Drawer_ActivityTest.prefs().getString(key, null));
        }
        assertEquals("37.2", Maps_Drawer_ActivityTest.prefs().getString("tilt_saved", null));

        // A fresh screen fills its fields from the saved place instead of the 0.000 defaults.
        activity = open();
        assertEquals("45.000", text(activity, R.id.lat));
        assertEquals("10.000", text(activity, R.id.lon));
    }

    @Test
    public void southernLatitudeUsesTheNorthFacingTilt() {
        click(-40.0, 10.0);
        assertEquals("34.5", Maps_Drawer_ActivityTest.prefs().getString("tilt_saved", null));
    }
}
