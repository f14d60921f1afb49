/*
 * Animator listener that detaches a balloon ImageView from its BalloonRelativeLayout when the
 * animation ends, so finished balloons leave the view hierarchy.
 */
package com.drarilia.avsantivirus.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * 气球动画结束时将其移除
 */
public final class BalloonRemoveListener extends AnimatorListenerAdapter {

    private final BalloonRelativeLayout mLayout;

    private final ImageView mView;

    public BalloonRemoveListener(final BalloonRelativeLayout layout, final ImageView view) {
        super();
        mLayout = layout;
        mView = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // Also runs after a cancel, because Animator calls onAnimationEnd then too.
        mLayout.removeView(mView);
    }
}
