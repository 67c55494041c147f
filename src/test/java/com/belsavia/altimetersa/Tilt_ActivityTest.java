/*
 * Checks that the compass screen shows the phone's pitch from its sensors and colours it when it
 * matches the saved optimal tilt. tiltAt saves a tilt, installs an accelerometer and a
 * magnetometer, opens the screen from the drawer and feeds it one fixed pose.
 */
package com.belsavia.altimetersa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.github.mikephil.charting.utils.ColorTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class Tilt_ActivityTest {

    /** Holds the phone at a pitch of 37.2 degrees and returns the tilt text that the compass screen shows. */
    private static TextView tiltAt(String tiltSaved) {
        Maps_Drawer_ActivityTest.prefs().edit().putString("tilt_saved", tiltSaved).commit();
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // Both sensors are added to the shadow manager before the screen is built, so they exist
        // when it starts.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        Tilt_Activity activity = Robolectric.buildActivity(Tilt_Activity.class, Maps_Drawer_ActivityTest.pick(R.id.compass_navigation)).setup().get();
        for (int i = 0; i < 50; i++) {
            // The y and z values make about 9.81 m/s² in all, and atan(5.931 / 7.814) is about
            // 37.2 degrees, the pitch the test expects.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 5.931f, 7.814f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{0f, 20f, -40f}).build());
        }
        return activity.findViewById(R.id.tilt_view);
    }

    @Test
    public void compassShowsThePhonesTiltHighlightedWhenItMatchesTheSavedOne() {
        TextView tilt = tiltAt("37.2");
        assertEquals("37.2°", tilt.getText().toString());
        // A reading equal to the saved 37.2 shows in #F9AA33; against 30.0 it stays white.
        assertEquals(ColorTemplate.rgb("#F9AA33"), tilt.getCurrentTextColor());

        tilt = tiltAt("30.0");
        assertEquals(ColorTemplate.rgb("#FFFFFF"), tilt.getCurrentTextColor());
    }
}
