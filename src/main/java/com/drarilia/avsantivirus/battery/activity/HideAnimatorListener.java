/*
 * Reacts to a hiding animation. It shows transitionView while the animation runs, then hides both
 * transitionView and scanLayout and hands control to the activity's access$1200.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.animation.Animator;

final class HideAnimatorListener implements Animator.AnimatorListener {

    final BatteryResultActivity activity;

    HideAnimatorListener(BatteryResultActivity batteryResultActivity) {
        this.activity = batteryResultActivity;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * 8 is View.GONE, so both views stop taking layout space. A cancelled animator also reports
     * its end, so this step runs after a cancel too.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.activity.scanLayout.setVisibility(8);
        this.activity.transitionView.setVisibility(8);
        BatteryResultActivity.access$1200(this.activity);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    /**
     * 0 is View.VISIBLE.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.activity.transitionView.setVisibility(0);
    }
}
