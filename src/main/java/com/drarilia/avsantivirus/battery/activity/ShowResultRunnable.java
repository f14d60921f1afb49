/*
 * Plays the reveal of the result area. The ad layout's top margin shrinks from 190 dp to 180 dp
 * while the layout fades from half to full opacity, and the result header moves 30 dp up. All
 * three animators run together in one AnimatorSet, which makes the ad layout visible as it starts
 * and is kept in the activity's animatorSets.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import unnamed.DimenUtils;

final class ShowResultRunnable implements Runnable {

    final BatteryResultActivity activity;

    ShowResultRunnable(BatteryResultActivity batteryResultActivity) {
        this.activity = batteryResultActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The dpToPx results are truncated to whole pixels because the margin is animated as an
        // int.
        ValueAnimator ofInt = ValueAnimator.ofInt((int) DimenUtils.dpToPx(190.0f), (int) DimenUtils.dpToPx(180.0f));
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // The cast requires adLayout to sit inside a FrameLayout. setLayoutParams is
                // called again so that the changed margin triggers a new layout pass.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ShowResultRunnable.this.activity.adLayout.getLayoutParams();
                layoutParams.topMargin = intValue;
                ShowResultRunnable.this.activity.adLayout.setLayoutParams(layoutParams);
            }
        });
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.activity.resultHeader, "TranslationY", 0.0f, -DimenUtils.dpToPx(30.0f));
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.activity.adLayout, "Alpha", 0.5f, 1.0f);
        // Only the margin animator gets an explicit duration; the other two keep the default
        // duration.
        ofInt.setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animator) {
                // 0 is View.VISIBLE. The layout appears only when the set starts, so it fades in
                // from alpha 0.5.
                ShowResultRunnable.this.activity.adLayout.setVisibility(0);
            }
        });
        animatorSet.playTogether(ofInt, ofFloat, ofFloat2);
        animatorSet.start();
        this.activity.animatorSets.add(animatorSet);
    }
}
