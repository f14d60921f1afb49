/*
 * Ties a view's visibility to an animation: the view becomes visible when the animation starts and
 * gone when it ends.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.animation.Animator;
import android.view.View;

final class VisibilityAnimatorListener implements Animator.AnimatorListener {

    final BatteryResultActivity activity;
    final View view;

    VisibilityAnimatorListener(BatteryResultActivity batteryResultActivity, View view) {
        this.activity = batteryResultActivity;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * 8 is View.GONE. A cancelled animator still reports its end, so the view is hidden after a
     * cancel as well.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.view.setVisibility(8);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // 0 is View.VISIBLE; it is set at the start so the view can be seen while it animates.
        this.view.setVisibility(0);
    }
}
