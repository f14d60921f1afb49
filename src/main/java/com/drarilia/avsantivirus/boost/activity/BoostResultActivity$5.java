/*
 * Once the ad view is ready, hands it to resultView.setMoreView so it appears inside the result
 * view.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.view.View;

import unnamed.AdViewListener;

final class BoostResultActivity$5 implements AdViewListener {
    final BoostResultActivity activity;

    BoostResultActivity$5(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdViewReady(View adView) {
        activity.resultView.setMoreView(adView);
    }
}
