/*
 * Shows the help screen and keeps the display awake or not according to the boolean preference
 * key_screen_on. The flag is set once from the stored value at creation. After that, a listener on
 * the default preferences reapplies it whenever a preference changes, until onDestroy removes that
 * listener.
 */
package com.belsavia.altimetersa;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class HelpActivity extends AppCompatActivity{
    private Boolean screenOn = false;
    /**
     * Kept in a field so onDestroy can unregister the same instance, and so the listener stays
     * referenced while it is registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_configuration);
        setTheme(R.style.AppTheme);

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

                // The listener fires for a change to any key, so it rereads key_screen_on instead
                // of checking the key argument. A missing value counts as false.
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



    }

    @Override
    protected void onDestroy() {
        // Must unregister the same instance that onCreate registered, or the preferences keep
        // calling back into a destroyed activity.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
        super.onDestroy();
    }




}
