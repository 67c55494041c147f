/*
 * Lets the user choose a place by tapping the my-location dot on a map, stores its coordinates,
 * and derives a tilt value and a facing side from the latitude. onCreate asks for fine location
 * permission, shows the last saved coordinates and computes tilt from them. onMapReady places a
 * marker titled with the saved altitude and moves the camera. onMyLocationClick replaces the
 * markers and saves the new coordinates and tilt to the default SharedPreferences. A
 * keep-screen-on preference listener is registered in onCreate and removed in onDestroy.
 */
package com.belsavia.altimetersa;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class Location_Activity extends AppCompatActivity implements GoogleMap.OnMyLocationButtonClickListener,GoogleMap.OnMyLocationClickListener,OnMapReadyCallback {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to tie
     * the answer to this request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private String Lat1_string;
    private String Lon1_string;
    /**
     * Lat and Lon hold coordinates as floats, from the latest tap or the saved strings. lat and
     * lon below hold the doubles used to pick a tilt band.
     */
    private Float Lat;
    private Float Lon;
    private GoogleMap mMap;
    private TextView lat_view;
    private TextView lon_view;
    private Double lat;
    private String latt;
    private String lonn;
    private Double lon;
    /**
     * Set by whichever latitude band matches. It keeps its previous value, which is null before
     * any match, when latitude is 90 or above or -90 or below.
     */
    private Double tilt;
    private TextView daily_date_tv;
    private Double optimal_orientation_double;
    private Double tilt_r;
    /**
     * "south" for latitudes from 0 up to but not including 90, and "north" for latitudes above -90
     * and below 0.
     */
    private String world_side;
    private String lat_saved;
    private String lon_saved;
    private String tilt_string;
    /**
     * Altitude text read from the alt_saved preference and shown in the marker title. onMapReady
     * replaces null with "GPS".
     */
    private String alt_string;
    private Toolbar mToolbar;
    private LocationManager locationManager;
    SupportMapFragment mMapFragment;
    private Boolean screenOn = false;
    SharedPreferences.OnSharedPreferenceChangeListener mListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_layout);

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        screenOn = prefs.getBoolean("key_screen_on", false);
        if(!screenOn){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // Rereads key_screen_on on every preference change, whichever key changed, and
                // treats a missing value as false.
                screenOn = sharedPreferences.getBoolean("key_screen_on", false);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.apply();
                if(!screenOn){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else{
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(mListener);






        // The map arrives later through onMapReady, so mMap stays null until then and nothing in
        // onCreate touches it.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);

        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_SATELLITE)
                .compassEnabled(false)
                .rotateGesturesEnabled(false)
                .tiltGesturesEnabled(false);

        lat_view = findViewById(R.id.lat);
        lon_view = findViewById(R.id.lon);

        mToolbar = findViewById(R.id.toolbar_map);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        // Runtime permission requests exist only from API 23. On older versions the permission is
        // granted at install.
        if(Build.VERSION.SDK_INT>=23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        lat_saved = preferences.getString("lat_saved", null);
        lon_saved = preferences.getString("lon_saved", null);
        alt_string = preferences.getString("alt_saved", null);


        // With no saved coordinates, the screen shows 0.000, 0.000 and asks the user to mark a
        // place.
        if(lat_saved==null && lon_saved==null) {
            Toast.makeText(Location_Activity.this, "Please mark your desired location on the Map.", Toast.LENGTH_LONG).show();
            latt = "0.000";
            lonn = "0.000";
        }else {
            latt = lat_saved;
            lonn = lon_saved;
        }
        lat = Double.parseDouble(latt);
        lon = Double.parseDouble(lonn);
        lat_view.setText(latt);
        lon_view.setText(lonn);






        // Each band applies its own quadratic in latitude. The bands do not overlap, so at most
        // one runs. Latitude 10 gives 0.15 + 8.432 - 0.2637 = 8.3183, shown as "8.3". Latitude 45
        // gives -6.6825 + 45.2385 - 1.3726 = 37.1834, shown as "37.2". Latitude 60 gives 1.44 +
        // 23.82 + 19.739 = 44.999, shown as "45.0".
        if ((lat>=0) &&(lat<24)) {
            tilt_r = 0.0015*lat*lat + 0.8432*lat - 0.2637;
            // Near the equator the formula goes negative (latitude 0 gives -0.2637), so the result
            // is clamped to 0.0.
            if(tilt_r<=0){
                tilt=0.0;
            }else {
                tilt = tilt_r;
            }
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "south";
        }
        if ((lat>=24) &&(lat<54)) {
            tilt = -0.0033*lat*lat + 1.0053*lat - 1.3726;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "south";
        }
        if ((lat>=54) &&(lat<90)) {
            tilt = 0.0004*lat*lat + 0.3970*lat + 19.739;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "south";
        }
        // The southern bands use a negated linear term, so tilt grows as latitude falls. Latitude
        // -20 gives -0.72 + 18.524 + 0.2544 = 18.0584, shown as "18.1". Latitude -40 gives -10.56
        // + 50.18 - 5.1009 = 34.5191, shown as "34.5". Exactly -34 and exactly -58 each fall into
        // the band further south.
        if ((lat>-34) && (lat<0)) {
            tilt = -0.0018*lat*lat - 0.9262*lat + 0.2544;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "north";
        }
        if ((lat>-58) && (lat<=-34)) {
            tilt = -0.0066*lat*lat - 1.2545*lat - 5.1009;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "north";
        }
        if ((lat>-90) && (lat<=-58)) {
            tilt = 0.0034*lat*lat + 0.0879*lat + 39.116;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "north";
        }

    }



    @Override
    public boolean onMyLocationButtonClick() {
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // Clearing removes the marker placed by onMapReady or by an earlier tap before the new one
        // is added.
        mMap.clear();
        this.mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(),location.getLongitude())));
        // Converting to float rounds the coordinates. The strings are then cut to three decimals,
        // so 51.50735 becomes "51.507".
        Lat = (float)location.getLatitude();
        Lon = (float)location.getLongitude();
        Lat1_string = String.format(Locale.US,"%.3f", Lat);
        Lon1_string = String.format(Locale.US,"%.3f", Lon);
        lat_view.setText(Lat1_string);
        lon_view.setText(Lon1_string);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lat_saved",   Lat1_string);
        editor.putString("lon_saved",   Lon1_string);
        // The same text is also stored under my_latitude and my_longitude, so both key pairs hold
        // the new place.
        editor.putString("my_latitude", Lat1_string);
        editor.putString("my_longitude",Lon1_string);
        editor.apply();
        // The tilt bands use these float values, which carry more digits than the three-decimal
        // strings saved above.
        lat = (double)Lat;
        lon = (double)Lon;


        if ((lat>=0) &&(lat<24)) {
            tilt_r = 0.0015*lat*lat + 0.8432*lat - 0.2637;
            if(tilt_r<=0){
                tilt=0.0;
            }else {
                tilt = tilt_r;
            }
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "south";
        }
        if ((lat>=24) &&(lat<54)) {
            tilt = -0.0033*lat*lat + 1.0053*lat - 1.3726;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "south";
        }
        if ((lat>=54) &&(lat<90)) {
            tilt = 0.0004*lat*lat + 0.3970*lat + 19.739;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "south";
        }
        if ((lat>-34) && (lat<0)) {
            tilt = -0.0018*lat*lat - 0.9262*lat + 0.2544;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "north";
        }
        if ((lat>-58) && (lat<=-34)) {
            tilt = -0.0066*lat*lat - 1.2545*lat - 5.1009;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "north";
        }
        if ((lat>-90) && (lat<=-58)) {
            tilt = 0.0034*lat*lat + 0.0879*lat + 39.116;
            tilt_string = String.format(Locale.US,"%.1f", tilt);
            world_side = "north";
        }
        // Reuses the editor from above; this second apply adds tilt_saved. If the latitude matched
        // no band, tilt_string keeps its previous value.
        editor.putString("tilt_saved",tilt_string);
        editor.apply();



        LatLng mylocation = new LatLng(lat, lon);
        // This marker carries the altitude title. Anchor (0, 0.5) pins it at the left edge and
        // mid-height of its icon, and showInfoWindow opens the title without a tap.
        MarkerOptions markerOptions_loc = new MarkerOptions().position(mylocation).title("ALTITUDE: "+ alt_string).visible(true);
        markerOptions_loc.anchor(0,0.5f);
        Marker marker = mMap.addMarker(markerOptions_loc);
        marker.showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;

        // Without fine or coarse permission, the method returns before adding markers or moving
        // the camera. onRequestPermissionsResult calls it again once the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Enables the my-location dot and button; tapping the dot leads to onMyLocationClick.
        this.mMap.setMyLocationEnabled(true);
        this.mMap.setOnMyLocationButtonClickListener(this);
        this.mMap.setOnMyLocationClickListener(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        lat_saved = preferences.getString("lat_saved", null);
        lon_saved = preferences.getString("lon_saved", null);
        alt_string = preferences.getString("alt_saved", null);


        // If either coordinate is missing, both fall back to 0.000, so the float parse below
        // always gets a number.
        if (lat_saved==null || lon_saved==null){
            lat_saved = "0.000";
            lon_saved = "0.000";

            lat_view.setText("0.000" );
            lon_view.setText("0.000" );
        }else {
            lat_view.setText(lat_saved );
            lon_view.setText(lon_saved );
        }


        // Without a saved altitude, the marker title reads "ALTITUDE: GPS".
        if (alt_string == null){
            alt_string = "GPS";
        }

        mMap.clear();


        Lat = Float.parseFloat(lat_saved);
        Lon = Float.parseFloat(lon_saved);

        LatLng mylocation = new LatLng(Lat, Lon);
        this.mMap.addMarker(new MarkerOptions().position(mylocation));

        // Reads the preferences again because lat_saved may now hold the fallback. A stored place
        // zooms to level 6, while the 0,0 fallback zooms out to level 1 for the widest view.
        if (preferences.getString("lat_saved", null)!=null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mylocation, 6);
            mMap.animateCamera(cameraUpdate);
        }else {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mylocation, 1);
            mMap.animateCamera(cameraUpdate);
        }

        MarkerOptions markerOptions_loc = new MarkerOptions().position(mylocation).title("ALTITUDE: "+ alt_string).visible(true);
        markerOptions_loc.anchor(0,0.5f);
        Marker marker = mMap.addMarker(markerOptions_loc);
        marker.showInfoWindow();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant result is not read here. onMapReady repeats its own permission check, and if
        // the map is not ready yet, getMapAsync still calls onMapReady later.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //once location is allowed, show my location and the saved place
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && mMap != null) {
            onMapReady(mMap);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance that onCreate registered.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Delegates to the default back handling, which finishes this activity.
        super.onBackPressed();
    }



}
