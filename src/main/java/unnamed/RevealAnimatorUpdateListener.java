/*
 * Drives a RevealDrawable from a ValueAnimator. Each frame copies the animated fraction, moves
 * dstRect's top to height × fraction, sets alpha to 255 × fraction, and requests a redraw.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class RevealAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RevealDrawable target;

    public RevealAnimatorUpdateListener(RevealDrawable reveal) {
        target = reveal;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        target.fraction = valueAnimator.getAnimatedFraction();
        target.dstRect.top = (int) (target.height * target.fraction);
        target.alpha = (int) (255 * target.fraction);
        target.invalidateSelf();
    }

}
