package unnamed;

import android.animation.Animator;

/** End of the full gauge sweep (a boost less than 30 minutes ago): the capsule shows BOOST and the header gives way to the scan panels. */
class MainScanFragment$2 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$2(MainScanFragment fragment) {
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
