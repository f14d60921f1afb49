package unnamed;

import android.animation.ValueAnimator;

/** Steps the boost frames (0 to 75 over the 26 preloaded bitmaps) in the capsule. */
final class MainScanFragment$6 implements ValueAnimator.AnimatorUpdateListener {
    final MainScanFragment fragment;

    MainScanFragment$6(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.frames != null) {
            fragment.leftIcon.setImageBitmap(fragment.frames[Math.min((Integer) animation.getAnimatedValue() / 3, fragment.frames.length - 1)]);
        }
    }
}
