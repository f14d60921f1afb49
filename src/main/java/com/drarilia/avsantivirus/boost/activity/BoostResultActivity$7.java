/*
 * Starts the percent count-up when the listened animation ends; AnimatorListenerAdapter also gets
 * onAnimationEnd after a cancel, so a cancelled animation leads on too.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BoostResultActivity$7 extends AnimatorListenerAdapter {
    final BoostResultActivity activity;

    BoostResultActivity$7(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BoostResultActivity.startPercentAnimation(activity);
    }
}
