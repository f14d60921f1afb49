package com.drarilia.avsantivirus.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

final class BoostResultActivity$3 extends AnimatorListenerAdapter {
    final BoostResultActivity activity;

    BoostResultActivity$3(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The background takes over the screen: the rocket scene (the parent of its views) goes.
        activity.resultBackground.setVisibility(View.VISIBLE);
        ((View) activity.rocketLineLeft.getParent()).setVisibility(View.GONE);
    }
}
