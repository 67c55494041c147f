/*
 * Shows the phone's current pitch in degrees and turns a compass needle image to the azimuth,
 * computed from accelerometer and magnetometer events by a static helper on the map screen. Sensor
 * listening runs only while the screen is in front: both sensors are registered in onResume and
 * removed in onPause. The pitch text turns orange when it comes within 0.6 degrees of the tilt
 * stored under tilt_saved.
 */
package com.belsavia.altimetersa;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.Locale;

public class Tilt_Activity extends AppCompatActivity implements SensorEventListener {

    private SensorManager mSensorManager;
    private TextView tilt_tv;
    private ImageView compass_iv;
    /**
     * Buffers kept across events and handed to the orientation helper with every event, one set
     * per sensor.
     */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private Double tilt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tilt_layout);

        tilt_tv = findViewById(R.id.tilt_view);
        compass_iv = findViewById(R.id.compass_needle);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //the optimal tilt that the map screen saved, none yet is never matched
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored value that is not a number makes parseDouble throw; reading it here, before the
        // listeners are registered, means tilt is set before any event arrives.
        tilt = Double.parseDouble(prefs.getString("tilt_saved", "NaN"));

        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from both sensors at once.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The helper's array holds pitch at index 0 and azimuth at index 1; null leaves the
        // previous text and needle in place.
        float[] pitchAzimuth = Maps_Drawer_Activity.orientation(event, mGravity, mGeomagnetic);
        if (pitchAzimuth != null) {
            float pitch = pitchAzimuth[0];
            tilt_tv.setText(String.format(Locale.US, "%.1f°", pitch));
            // With a saved tilt of 35.0, a pitch of 35.4 differs by 0.4 and shows orange, while
            // 35.7 differs by 0.7 and stays white.
            tilt_tv.setTextColor(ColorTemplate.rgb(Math.abs(pitch - tilt) < 0.6 ? "#F9AA33" : "#FFFFFF"));
            compass_iv.setRotation(pitchAzimuth[1]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
