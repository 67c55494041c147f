/*
 * Checks that the splash screen starts nothing during its delay, then opens the main altimeter
 * screen and finishes, and that the main screen built from the intent it sent stays open.
 */
package com.belsavia.altimetersa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherReachesTheAltimeterAfterItsDelay() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Two seconds of looper time run past the 1500 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Maps_Drawer_Activity.class.getName(), next.getComponent().getClassName());
        // Building from the splash's own intent checks the hand-off end to end.
        Maps_Drawer_Activity main = Robolectric.buildActivity(Maps_Drawer_Activity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }
}
