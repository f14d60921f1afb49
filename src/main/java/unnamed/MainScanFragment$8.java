package unnamed;

import android.animation.Animator;

/** After the boost frames: the gauge climbs range by range to 100, or, already at 100, the ring fades in. */
final class MainScanFragment$8 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$8(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (fragment.percentRanges.isEmpty()) {
            MainScanFragment.fadeInScoreViews(fragment);
        } else {
            MainScanFragment.animateBoostRange(fragment);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
