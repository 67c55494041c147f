/*
 * Shows a feedback form and, when the send button is tapped, hands the typed text to an email app
 * the user picks. The click listener reads the text field, builds an ACTION_SEND intent with a
 * fixed recipient and subject, wraps it in a chooser, and shows a toast when no app can take it.
 */
package com.belsavia.altimetersa;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Feedback_Activity extends AppCompatActivity {

    private String transfer_txt;
    private Button send_fd;
    private EditText body_mail;
    private String text_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        send_fd = findViewById(R.id.send);
        send_fd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                body_mail = findViewById(R.id.feedback_txt);
                text_string = body_mail.getText().toString();
                // isEmpty is true only for zero characters, so text made only of spaces is sent as
                // typed. An empty field sends the placeholder prompt instead.
                if (!text_string.isEmpty()) {
                    transfer_txt = text_string;
                } else {
                    transfer_txt = "Enter your feedback";
                }
                String to = "feedback@mail.example";
                String subject = "FEEDBACK: My Solar Panel";

                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, transfer_txt);

                // startActivity throws ActivityNotFoundException when nothing can handle the
                // intent.
                try {
                    startActivity(Intent.createChooser(email, "Send feedback"));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Feedback_Activity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
