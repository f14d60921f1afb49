/*
 * Update listener: each frame writes the animator's current value with a percent sign into
 * textLabelOne, so the number rises as the animation runs.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.animation.ValueAnimator;

final class BoostResultActivity$8 implements ValueAnimator.AnimatorUpdateListener {
    final BoostResultActivity activity;

    BoostResultActivity$8(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The count-up of the speed gain, 0..releasedPercent.
        activity.textLabelOne.setText(animation.getAnimatedValue() + "%");
    }
}
