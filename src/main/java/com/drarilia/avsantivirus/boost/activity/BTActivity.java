/*
 * Opens the boost scan screen through BoostScanActivity.launch, then finishes itself 500 ms later
 * so no screen of its own remains.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class BTActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BoostScanActivity.launch(this);
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        finish();
      }
    }, 500);
  }
}
