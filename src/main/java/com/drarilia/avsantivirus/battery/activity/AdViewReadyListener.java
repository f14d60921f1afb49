/*
 * Hands an ad view to the result screen's ad layout through setMoreView once the ad listener
 * reports it ready.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.view.View;

import unnamed.AdViewListener;

final class AdViewReadyListener implements AdViewListener {

    final BatteryResultActivity activity;

    AdViewReadyListener(BatteryResultActivity batteryResultActivity) {
        this.activity = batteryResultActivity;
    }

    @Override
    public final void onAdViewReady(View view) {
        this.activity.adLayout.setMoreView(view);
    }
}
