/*
 * Walks the app's start-up path under Robolectric: the splash screen is built, its delay is run
 * out, and the intent it starts is used to build the main screen, whose altitude text, units text
 * and ad banner are printed.
 */
package com.belsavia.altimetersa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app under Robolectric, its host here, and prints what the main screen shows; not a test. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("started " + splash.getLocalClassName());
        // Two seconds of looper time pass the splash's 1500 ms delay, so its posted runnable
        // starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Maps_Drawer_Activity.class, next).setup().get();
        System.out.println("started " + main.getLocalClassName());
        // Runs work the main screen posted while starting, before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tilt_txt, R.id.values_txt, R.id.adView}) {
            TextView view = main.findViewById(id);
            System.out.println(main.getResources().getResourceEntryName(id) + ": \"" + view.getText() + "\"");
        }
    }
}
