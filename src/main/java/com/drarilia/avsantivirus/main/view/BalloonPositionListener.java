/*
 * Listens to a value animator and, on each frame, moves one view to the animated PointF by setting
 * its x and y.
 */
package com.drarilia.avsantivirus.main.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * 气球位置变化监听
 */
public final class BalloonPositionListener implements ValueAnimator.AnimatorUpdateListener {

    private final BalloonRelativeLayout layout;

    private final View view;

    public BalloonPositionListener(final BalloonRelativeLayout layout, final View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The animator must yield PointF values, or this cast throws.
        final PointF pointF = (PointF)animation.getAnimatedValue();
        view.setX(pointF.x);
        view.setY(pointF.y);
    }
}
