/*
 * Starts JunkScanSDKActivity through its launch method, then finishes itself 500 ms later through
 * a Handler on the main thread's looper.
 */
package com.drarilia.avsantivirus.junk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class JTActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JunkScanSDKActivity.launch(JTActivity.this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
