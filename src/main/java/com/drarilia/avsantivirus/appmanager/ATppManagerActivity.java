/*
 * Launches AppManagerActivity and closes itself half a second later, so it acts only as an entry
 * point.
 */
package com.drarilia.avsantivirus.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class ATppManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppManagerActivity.class));
        // Finishing after a 500 ms delay instead of at once keeps this activity alive while the
        // target starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
