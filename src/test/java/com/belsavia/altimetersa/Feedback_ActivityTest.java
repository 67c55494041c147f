/*
 * Checks that the feedback screen, opened through the drawer's feedback item, passes the typed
 * text to an email chooser. send fills the text box, presses send and unwraps the email intent
 * from the chooser, which the tests then inspect; the second test also covers a device where no
 * app can take the email.
 */
package com.belsavia.altimetersa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Feedback_ActivityTest {

    private static Feedback_Activity open() {
        // The screen is started with the intent that the drawer's feedback item sends, as a user
        // would reach it.
        return Robolectric.buildActivity(Feedback_Activity.class, Maps_Drawer_ActivityTest.pick(R.id.feedback_navigation)).setup().get();
    }

    private static Intent send(String feedback) {
        Feedback_Activity activity = open();
        ((EditText) activity.findViewById(R.id.feedback_txt)).setText(feedback);
        activity.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the email intent as its EXTRA_INTENT; that inner intent holds the
        // address, subject and text.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sendStartsAnEmailChooserWithTheFeedback() {
        Intent email = send("Works well");
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("FEEDBACK: My Solar Panel", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyFeedbackSendsThePromptAndNoEmailAppIsSaid() {
        assertEquals("Enter your feedback", send("").getStringExtra(Intent.EXTRA_TEXT));

        Feedback_Activity activity = open();
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, so this click reaches the screen's no-email-client branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.send).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
