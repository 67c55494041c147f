package com.belsavia.altimetersa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Milliseconds before the altimeter opens; the tests idle the main looper for 2 s to get past
     * it.
     */
    private static final int SPLASH_DELAY = 1500;
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        //show the app's name a moment, then open the altimeter
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, Maps_Drawer_Activity.class);
                startActivity(intent);
                // Finishing takes the splash off the back stack once the altimeter has started.
                finish();
            }
        }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        //a splash that is left or rotated during the delay opens nothing
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
