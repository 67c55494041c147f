/*
 * Shows the current GPS altitude as text and on a gauge with two needles, and hosts the navigation
 * drawer, the options menu and consent-driven banner ads. Altitude comes from NMEA sentences:
 * registerLocationManager or the GPS-enabled callback attaches mNmeaListener, each sentence goes
 * to parseNmeaString, and a GGA altitude is converted to the unit chosen in preferences, saved as
 * "alt_saved" and animated onto the needles. GPS location updates are also requested, but their
 * fixes are ignored. The needle animations in parseNmeaString and onSensorChanged share
 * currentAzimuth and current_anglez as the start angles of their next animation. Consent is
 * checked in onCreate and decides whether a personalized or non-personalized banner loads.
 */
package com.belsavia.altimetersa;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Also acts as the drawer's item listener and as a SensorEventListener, whose callback turns
 * accelerometer and magnetometer readings into needle angles through orientation.
 */
public class Maps_Drawer_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SensorEventListener {

    private GoogleMap mMap;
    private AdView mAdView;

    private ImageView map_open, gauge_iv;
    private AppBarLayout appBarLayout;

    private LocationManager mLocationManager;
    /**
     * Last altitude in the display unit (meters for Metric or unset units, otherwise feet), and
     * the source of both needle targets in parseNmeaString.
     */
    private Double mLastMslAltitude;

    private TextView lat_view, lon_view, altitude_tv, facing_tv, values_txt_tv, website_tv;
    private Double lat, lon, lat_double, tilt, tilt_doub, tilt_r;
    private String  tilt_str, tilt_saved_str, world_side, alt_string, pitch_string, units, lat_saved, lon_saved,my_lat_saved, my_lon_saved;
    private String lat_view_str, lon_view_str;
    private Boolean proceed, checkDialog;

    private boolean doubleBackToExitPressedOnce = false;
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Passed to requestPermissions in onCreate and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    int MY_LOCATION_REQUEST_CODE;
    private ImageView needle_black_iv, needle_yellow_iv;

    private Boolean screenOn = false;
    /**
     * Unregistered in onDestroy; onCreate sets it, and each parseNmeaString call replaces it with
     * a newly registered listener.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private Boolean temp_proceed = false;

    private SensorManager mSensorManager;


    /**
     * Low-pass filtered accelerometer and magnetometer vectors; both start at zero and orientation
     * updates them in place on every matching event.
     */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private String tilt_string;
    /**
     * currentAzimuth holds the black needle's last target angle, so each new animation starts
     * where the previous one ended.
     */
    private float azimuth = 0f, pitch, currentAzimuth = 0f;
    /**
     * current_anglez plays the same role for the yellow needle.
     */
    private Double angle_facing_d = 180.0, current_anglez = 0.0;
    private String angle_facing_str = "south";
    ConsentForm form;

    private TabLayout tabLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps__drawer_);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The consent lookup is asynchronous; the banner loads later from its callback once a
        // status is known.
        getConsentStatus();
        // Attaches the NMEA listener only when fine location is already granted; on a first run
        // without it, the restart after a grant in onRequestPermissionsResult repeats this call.
        registerLocationManager();



        //initialize
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Views are looked up after registerLocationManager, but NMEA callbacks arrive only after
        // onCreate returns, when these fields are set.
        appBarLayout = findViewById(R.id.appbar_id);
        altitude_tv = findViewById(R.id.tilt_txt);
        needle_yellow_iv = findViewById(R.id.needle_yellow);
        needle_black_iv = findViewById(R.id.neeedle_black);
        gauge_iv = findViewById(R.id.gauge);
        values_txt_tv = findViewById(R.id.values_txt);


        //check permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }


        //warn if gps is turned off
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                Toast toast = Toast.makeText(Maps_Drawer_Activity.this, "Your GPS is turned off. Please turn it on wait to find your location. ", Toast.LENGTH_LONG);
                // Lifts the toast 360 pixels above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 360);
                toast.show();
            }
        }

        //react to gps being turned on or off
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {


            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            // When the user turns GPS on, updates are requested again and the NMEA listener is
            // attached to this manager too, which covers the path where onCreate opened the
            // settings screen.
            public void onProviderEnabled(String provider) {
                Toast.makeText(Maps_Drawer_Activity.this, "GPS enabled", Toast.LENGTH_SHORT).show();
                if (ContextCompat.checkSelfPermission(Maps_Drawer_Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
                    locationManager.addNmeaListener(mNmeaListener); //to get altitude
                }

            }

            public void onProviderDisabled(String provider) {
                Toast.makeText(Maps_Drawer_Activity.this, "GPS disabled", Toast.LENGTH_SHORT).show();
                // Replaces any stale altitude with the GPS placeholder.
                altitude_tv.setText("GPS");

            }
        };


        //open location settings if gps is off, then request updates
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gpsEnabled) {
                // Opens system location settings; the listener is still registered below, so
                // onProviderEnabled fires once the user turns GPS on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                // Updates every 2000 ms with no minimum distance.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
            }

        }



        //this code connects the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Ties the toolbar's drawer icon to the drawer; syncState makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The header at index 0 holds the website text view.
        View navView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        //initialize text view from navigation
        website_tv = navView.findViewById(R.id.navwebsite);

        website_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-website.example"));
                startActivity(intent);
            }
        });


        //get values from share preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // key_screen_on defaults to false; the unit and saved coordinates default to null, and a
        // null unit is treated as Metric later in parseNmeaString.
        screenOn = sharedPreferences.getBoolean("key_screen_on", false);
        units = sharedPreferences.getString("key_measure_units", null);
        lat_saved = sharedPreferences.getString("lat_saved", null);
        lon_saved = sharedPreferences.getString("lon_saved", null);


        //keep the screen on if enabled in settings
        if (screenOn == false) {
            // Sets or clears the window flag from the saved preference so the screen matches
            // settings at launch.
            Maps_Drawer_Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            Maps_Drawer_Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Reapplies the keep-screen-on flag on any preference change, so toggling it in settings
        // affects this window without a restart.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                screenOn = sharedPreferences.getBoolean("key_screen_on", false);


                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.apply();


                if (screenOn == false) {
                    Maps_Drawer_Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    Maps_Drawer_Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };

        sharedPreferences.registerOnSharedPreferenceChangeListener(mListener);


    }

    /**
     * With the drawer closed, back goes to the splash screen instead of leaving the app, and GPS
     * updates stop before this screen finishes.
     */
    @Override
    public void onBackPressed() {


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);

        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            Intent intent = new Intent(Maps_Drawer_Activity.this,SplashScreenActivity.class);
            startActivity(intent);
            locationManager.removeUpdates(locationListener);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations: GPS updates on locationManager, the NMEA listener on
        // mLocationManager, and the preference listener currently held in mListener.
        super.onDestroy();
        //stop listening however the screen closes
        locationManager.removeUpdates(locationListener);
        mLocationManager.removeNmeaListener(mNmeaListener);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.maps__drawer_, menu);
        return true;
    }

    /**
     * Only the settings item is handled here; every item still reaches super, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(Maps_Drawer_Activity.this, SettingsActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen for the tapped drawer item, or the store page for the rate item, then
     * closes the drawer; returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Reloads the saved coordinates from preferences on every tap.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        lat_saved = sharedPreferences.getString("lat_saved", null);
        lon_saved = sharedPreferences.getString("lon_saved", null);
        my_lat_saved = sharedPreferences.getString("my_latitude", null);
        my_lon_saved = sharedPreferences.getString("my_longitude", null);


        if (id == R.id.compass_navigation) {
            Intent intent = new Intent(Maps_Drawer_Activity.this, Tilt_Activity.class);
            startActivity(intent);

        } else if (id == R.id.settings_navigation) {
            Intent intent = new Intent(Maps_Drawer_Activity.this, SettingsActivity.class);
            startActivity(intent);

        } else if (id == R.id.map_navigation) {
            Intent intent = new Intent(Maps_Drawer_Activity.this, Location_Activity.class);
            startActivity(intent);

        } else if (id == R.id.feedback_navigation) {
            Intent intent = new Intent(Maps_Drawer_Activity.this, Feedback_Activity.class);
            startActivity(intent);

        } else if (id == R.id.help_navigation) {
            Intent intent = new Intent(Maps_Drawer_Activity.this, HelpActivity.class);
            startActivity(intent);

        } else if (id == R.id.rate_navigation) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW on this link lets the system pick an app able to show the store listing.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belsavia.altimetersa"));
            startActivity(intent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Handles the answer to the location request made in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    // permission was granted, restart the activity so location updates start
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // Finishing and relaunching reruns onCreate with permission in place, so
                        // the NMEA listener and GPS updates get registered.
                        Intent intent = new Intent(Maps_Drawer_Activity.this, Maps_Drawer_Activity.class);
                        finish();
                        startActivity(intent);
                    }


                } else {

                    // permission denied

                    Toast.makeText(this, "SA Altimeter  requires enabled location permission to be able to find your location", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Turns each sensor event into pitch and azimuth through orientation, then animates the black
     * needle to the pitch and the yellow needle to the azimuth; nothing moves until orientation
     * can build a rotation matrix.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Serializes callers on this activity around the shared filter arrays and needle start
        // angles.
        synchronized (this) {
            float[] pitchAzimuth = orientation(event, mGravity, mGeomagnetic);
            if (pitchAzimuth != null) {
                pitch = pitchAzimuth[0];
                azimuth = pitchAzimuth[1];


                altitude_tv.setTextColor(ColorTemplate.rgb("#FFFFFF"));


                if (Math.abs(pitch - tilt) < 0.6) {
                    altitude_tv.setTextColor(ColorTemplate.rgb("#F9AA33"));
                }

                // Locale.US keeps a dot as the decimal separator; one decimal place, so 12.34
                // becomes "12.3".
                pitch_string = String.format(Locale.US, "%.1f", pitch);


                // Create a rotation animation for the black needle
                final RotateAnimation rotateAnimation = new RotateAnimation(
                        currentAzimuth,
                        pitch,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

                // Stored before the animation starts so the next event animates from this target.
                currentAzimuth = pitch;
                rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                // How long the animation will take place
                rotateAnimation.setDuration(1500);

                // Keep the needle where the animation ends
                rotateAnimation.setRepeatCount(0);
                // Without fillAfter the needle would snap back to its unrotated drawing when the
                // 1.5 s animation ends.
                rotateAnimation.setFillAfter(true);

                // Start the animation
                needle_black_iv.startAnimation(rotateAnimation);

                //needle rotate
                final RotateAnimation ra = new RotateAnimation(
                        (float) (double) current_anglez,
                        azimuth,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

                // Stored for the yellow needle's next start angle in the same way.
                current_anglez = (double) azimuth;
                ra.setInterpolator(new AccelerateDecelerateInterpolator());
                // How long the animation will take place
                ra.setDuration(1500);

                // Keep the needle where the animation ends
                ra.setRepeatCount(0);
                ra.setFillAfter(true);

                // Start the animation
                needle_yellow_iv.startAnimation(ra);
            }

        }
    }

    //smooths the event's values into mGravity or mGeomagnetic and works out {pitch, azimuth} in degrees, null until both are known
    static float[] orientation(SensorEvent event, float[] mGravity, float[] mGeomagnetic) {
        // Either array is updated only by its own sensor type, but each call rebuilds the matrix
        // from both current vectors.
        float pitch, azimuth;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // Each reading moves the filtered value only 3% of the way: from 0 with a sample of
            // 9.81, the first step gives 0.2943, so the vector settles over many events and needle
            // jitter is damped.
            final float alpha = 0.97f;

            mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
            mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
            mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];

        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

            // Same 0.97 smoothing for the magnetic vector.
            final float alpha = 0.97f;

            mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0];
            mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1];
            mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2];

        }

        float R[] = new float[9];

        // The inclination matrix is not needed, so a throwaway array fills that slot. The call
        // fails while the filtered vectors are too small, which includes the first events while
        // they still grow from zero.
        boolean success = SensorManager.getRotationMatrix(R, new float[9], mGravity, mGeomagnetic);
        if (!success) {
            return null;
        }
        float[] orientation = new float[3];
        // orientation[0] receives azimuth and orientation[1] pitch, both in radians.
        SensorManager.getOrientation(R, orientation);

        pitch = (float) Math.toDegrees(orientation[1]);  // get pitch

        // With pitch in -90..90 degrees, these steps give its absolute value: 30 gives -330 % 360
        // = -330, abs 330, then the check below gives 30; -30 gives -390 % 360 = -30, abs 30.
        pitch = (pitch - 360) % 360;
        pitch = Math.abs(pitch);

        azimuth = (float) Math.toDegrees(orientation[0]);  //direction

        // Azimuth in -180..180 maps to 180..540: -90 gives 270 + 180 = 450, and 90 gives 90 + 180
        // = 270.
        azimuth = (azimuth + 360) % 360 + 180;  //correct

        // Folds the values above 90 left by the steps above back into 0..90.
        if (pitch > 90) {

            pitch = 360f - pitch;

        }

        return new float[]{pitch, azimuth};
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Attached in registerLocationManager and onProviderEnabled, detached from mLocationManager in
     * onDestroy.
     */
    private OnNmeaMessageListener mNmeaListener = new OnNmeaMessageListener() {
        public void onNmeaMessage(String message, long timestamp) {
            parseNmeaString(message);
        }
    };

    /**
     * Reads one NMEA sentence; only a GGA sentence with a non-empty altitude field changes the
     * text, the saved altitude and the needles.
     */
    private void parseNmeaString(String nmea) {


        //update units and screen flag when preferences change
        SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Built and registered on every call and stored in mListener; on a change it reloads
        // screen and unit settings, defaults a null unit to Metric and relabels the unit text.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                screenOn = sharedPreferences.getBoolean("key_screen_on", false);
                units = sharedPreferences.getString("key_measure_units", null);




                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.putString("key_measure_units", units);
                editor.apply();

                if (units == null){
                    units = "Metric";
                }

                // Any unit value other than "Metric" is shown as feet.
                if (units.equals("Metric")){
                    values_txt_tv.setText("meters");
                }else {
                    values_txt_tv.setText("feet");
                }



                if (screenOn == false) {
                    Maps_Drawer_Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    Maps_Drawer_Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };
        sharedPreferences.registerOnSharedPreferenceChangeListener(mListener);

        // Same fallback for this sentence, so an unset unit shows meters.
        if (units == null){
            units = "Metric";
        }




        if (nmea.startsWith("$")) {
            // Fields are comma-separated and the first token is the talker plus type, such as
            // $GPGGA.
            String[] tokens = nmea.split(",");
            String type = tokens[0];



            // Starting at index 3 skips the dollar sign and the two-letter talker, so $GPGGA and
            // $GNGGA both match.
            if (type.startsWith("GGA", 3)) {

                // field 9 of a GGA sentence is the altitude above mean sea level in meters
                if (!tokens[9].isEmpty()) {

                    if (units == null){
                        mLastMslAltitude = Double.parseDouble(tokens[9]);
                        // %.0f rounds to whole units, so 123.6 becomes "124".
                        alt_string = String.format(Locale.US, "%.0f", mLastMslAltitude);

                        altitude_tv.setText(alt_string + " m");
                        values_txt_tv.setText("meters");
                    }else if (units.equals("Metric")){
                        mLastMslAltitude = Double.parseDouble(tokens[9]);
                        alt_string = String.format(Locale.US, "%.0f", mLastMslAltitude);

                        altitude_tv.setText(alt_string + " m");
                        values_txt_tv.setText("meters");
                    }else {
                        // Meters to feet: 100 m becomes 328.084 and shows as "328 ft" after
                        // rounding.
                        mLastMslAltitude = Double.parseDouble(tokens[9]) * 3.28084;
                        alt_string = String.format(Locale.US, "%.0f", mLastMslAltitude);

                        altitude_tv.setText(alt_string + " ft");
                        values_txt_tv.setText("feet");
                    }

                    //the map screen's marker shows the last altitude
                    sharedPreferences.edit().putString("alt_saved", alt_string).apply();





                    // Create a rotation animation for the black needle
                    final RotateAnimation rotateAnimation = new RotateAnimation(
                            currentAzimuth,
                            (float) (mLastMslAltitude / 2.78),
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);

                    // The black needle turns 360 degrees per about 1000 display units (360 × 2.78
                    // = 1000.8): 500 gives about 179.9 degrees. The target is stored as the next
                    // start angle.
                    currentAzimuth = (float) (mLastMslAltitude / 2.78);
                    rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    // How long the animation will take place
                    rotateAnimation.setDuration(1000);

                    // Keep the needle where the animation ends
                    rotateAnimation.setRepeatCount(0);
                    // The one-second animation stays at its end angle.
                    rotateAnimation.setFillAfter(true);

                    // Start the animation
                    needle_black_iv.startAnimation(rotateAnimation);

                    //needle rotate
                    final RotateAnimation ra = new RotateAnimation(
                            (float) (double) current_anglez,
                            (float) (mLastMslAltitude / 27.78),
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);

                    // The yellow needle turns 360 degrees per about 10000 units (360 × 27.78 =
                    // 10000.8): 500 gives about 18 degrees.
                    current_anglez = mLastMslAltitude / 27.78;
                    ra.setInterpolator(new AccelerateDecelerateInterpolator());
                    // How long the animation will take place
                    ra.setDuration(1000);

                    // Keep the needle where the animation ends
                    ra.setRepeatCount(0);
                    ra.setFillAfter(true);

                    // Start the animation
                    needle_yellow_iv.startAnimation(ra);


                    
                } else if (altitude_tv.getText().toString().isEmpty()) {
                    // A GGA sentence without altitude shows the placeholder only when nothing is
                    // on screen yet; an altitude already shown is kept.
                    altitude_tv.setText("GPS");
                }

            }

        }

    }

    /**
     * Uses its own LocationManager field; on API 23 and above without fine location it returns
     * without attaching, while below 23 the permission is granted at install, so it attaches
     * directly.
     */
    public void registerLocationManager() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mLocationManager.addNmeaListener(mNmeaListener);
    }



    /**
     * Fetches the stored consent status; inside the EEA or an unknown location, UNKNOWN shows the
     * form and the other two statuses load the matching banner, while elsewhere a personalized
     * banner loads. On failure no ad loads.
     */
    private void getConsentStatus(){

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = { "pub-XXXXXXXXXXXXXXXX" };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                    switch (consentStatus){
                        case UNKNOWN:
                            displayConsentForm();
                            break;
                        case PERSONALIZED:
                            loadBannerAd(true);
                            break;
                        case NON_PERSONALIZED:
                            loadBannerAd(false);
                            break;
                    }

                }

                else {
                    loadBannerAd(true);
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    /**
     * Builds a consent form offering personalized and non-personalized ads, shows it once loaded,
     * and loads the banner from the choice; a close with any other status, or a form error, loads
     * no ad.
     */
    private void displayConsentForm(){

        URL privacyUrl = null;

        try{
            privacyUrl = new URL("https://privacy-policy.example/home");

        }catch (MalformedURLException e){
            e.printStackTrace();

        }

        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form can be shown only after it has loaded, so show runs from this
                        // callback and not right after build.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        switch (consentStatus){
                            case PERSONALIZED:
                                loadBannerAd(true);
                                break;
                            case NON_PERSONALIZED:
                                loadBannerAd(false);
                                break;

                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })

                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    /**
     * Initializes the ads SDK and loads the banner into adView; for non-personalized consent the
     * request carries the npa=1 extra, which the AdMob adapter reads to request non-personalized
     * ads.
     */
    private void loadBannerAd(boolean isPersonalized){

        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest;

        if(isPersonalized)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }


        mAdView.loadAd(adRequest);
    }

}
