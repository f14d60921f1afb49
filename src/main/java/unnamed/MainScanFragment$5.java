package unnamed;

import android.animation.Animator;

/** End of the gauge sweep to the memory score: the capsule shows BOOST and the header gives way to the scan panels. */
final class MainScanFragment$5 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$5(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.boostView.setNowPercentCircle(-0.4f);
        MainScanFragment.fadeOutHeader(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
