/*
 * Listens on the cache ring animation. Its end calls animateMemProgress, the last ring; on its
 * final tick, the memory counter in MainScanFragment$28 ends the scan and asks for the ad.
 */
package unnamed;

import android.animation.Animator;

/** The cache ring is full: the memory ring runs. */
final class MainScanFragment$26 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$26(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Start, cancel and repeat are left empty; only the end moves the chain on to memory.
        MainScanFragment.animateMemProgress(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
