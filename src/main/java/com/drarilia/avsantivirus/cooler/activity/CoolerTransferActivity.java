package com.drarilia.avsantivirus.cooler.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Trampoline of the notification's cooler button: opens the cooler, then closes after 500 ms.
 */
public class CoolerTransferActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoolerListActivity.start(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                finish();
            }
        }, 500);
    }
}
