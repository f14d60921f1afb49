/*
 * Shows the result: when its AnimatorSet starts, the OK circle, the memory and percent texts and
 * the result view become visible, and over 300 ms the result view's top margin shrinks while its
 * alpha rises from 0.5 to 1.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.DimenUtils;

final class BoostResultActivity$4 implements Runnable {
    final BoostResultActivity activity;

    BoostResultActivity$4(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The result card drops from 190 dp to 180 dp while it fades in, as in the other results.
        ValueAnimator topAnimator = ValueAnimator.ofInt((int) DimenUtils.dpToPx(190f), (int) DimenUtils.dpToPx(180f));
        topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The margin changes through the layout params on each frame, which needs
                // resultView inside a FrameLayout; setLayoutParams makes it lay out again.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.resultView.getLayoutParams();
                params.topMargin = (Integer) animator.getAnimatedValue();
                activity.resultView.setLayoutParams(params);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                activity.okCircle.setVisibility(View.VISIBLE);
                activity.memoryText.setVisibility(View.VISIBLE);
                activity.percentText.setVisibility(View.VISIBLE);
                activity.resultView.setVisibility(View.VISIBLE);
            }
        });
        set.playTogether(topAnimator, ObjectAnimator.ofFloat(activity.resultView, "Alpha", 0.5f, 1f));
        // The set's duration applies to both child animators.
        set.setDuration(300);
        set.start();
        activity.animators.add(set);
    }
}
