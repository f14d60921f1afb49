package com.drarilia.avsantivirus.boost.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.Random;

import unnamed.PreferenceStore;

public class BTForSNotify extends Activity {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Randomized click time, moved ahead when it lies within an hour of the last one
    long nul = System.currentTimeMillis() - 30 * 60 * 1000 + new Random().nextInt(60 * 60 * 1000);
    long lastTime = PreferenceStore.getInstance().getLong("notification_boost_last_click_time");
    // nul starts within 30 minutes either side of now. Example: nul 20 minutes after the last one
    // falls inside the window and moves to 140 minutes after it.
    if (nul < lastTime + 60 * 60 * 1000 && nul > lastTime - 60 * 60 * 1000) {
      nul += 120 * 60 * 1000;
    }

    PreferenceStore.getInstance().putLong("notification_boost_last_click_time", nul);
    BoostScanActivity.launch(this);
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        finish();
      }
    }, 500);
  }
}
