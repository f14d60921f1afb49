/*
 * Drives ScanView's scan reveal from a ValueAnimator. Each animated value, in view pixels, becomes
 * the bottom of the scan line's on-screen rectangle. The base image is then moved so it sits
 * directly below that edge.
 */
package com.drarilia.avsantivirus.cooler.view;

import android.animation.ValueAnimator;

public final class ScanUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ScanView view;

    public ScanUpdateListener(ScanView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float temp = (float) ((Float) animation.getAnimatedValue());
        // transform back to the scan line bitmap's own coordinates
        view.scanLineSrcRect.bottom = (int) (view.scaleFactor * temp );
        // The source bottom above is multiplied by scaleFactor because the source rectangle is in
        // bitmap pixels and the destination is in view pixels.
        view.scanLineDestRect.bottom = temp;
        view.baseDestRect.top = view.scanLineDestRect.bottom;
        // The base keeps its scaled height: its bitmap height divided by scaleFactor.
        view.baseDestRect.bottom = view.baseDestRect.top + view.baseBitmap.getHeight() / view.scaleFactor;
        // postInvalidate works from any thread.
        view.postInvalidate();
    }

}
