package unnamed;

import android.animation.ValueAnimator;

/** Writes the score of the climbing gauge (an arc of 240 degrees is 100) into the status text. */
final class MainScanFragment$9 implements ValueAnimator.AnimatorUpdateListener {
    final MainScanFragment fragment;

    MainScanFragment$9(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        fragment.statusText.setText(String.valueOf((int) ((Float) animation.getAnimatedValue() * 100f / 240f)));
    }
}
