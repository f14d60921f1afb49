package com.drarilia.avsantivirus.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BoostResultActivity$2 extends AnimatorListenerAdapter {
    final BoostResultActivity activity;

    BoostResultActivity$2(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The three lines have left: the green result background sweeps in.
        BoostResultActivity.startResultBackgroundAnimation(activity);
    }
}
