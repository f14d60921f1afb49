/*
 * Update listener that writes each animated gauge value into statusText as text;
 * MainScanFragment$36 reuses it.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Writes the gauge counter into the status text. */
class MainScanFragment$4 implements ValueAnimator.AnimatorUpdateListener {
    final MainScanFragment fragment;

    MainScanFragment$4(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // String.valueOf prints the value as the animator holds it, so an Integer animator shows
        // whole numbers.
        fragment.statusText.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
