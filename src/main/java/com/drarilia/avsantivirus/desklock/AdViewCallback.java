/*
 * Puts a ready ad view into the lock activity's scroll view, first removing any earlier children,
 * so only the latest ad stays.
 */
package com.drarilia.avsantivirus.desklock;

import android.view.View;

import unnamed.AdViewListener;

final class AdViewCallback implements AdViewListener {

    final NewSimpleLockActivity activity;

    AdViewCallback(NewSimpleLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdViewReady(final View adView) {
        activity.adScrollView.removeAllViews();
        activity.adScrollView.addView(adView);
    }
}
