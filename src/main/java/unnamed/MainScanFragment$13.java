/*
 * Listens on the hint animation. Only its end acts: it calls MainScanFragment.stopScanning and
 * then slideArrow on the same fragment. Because Android also ends a cancelled animator, a cancel
 * reaches both calls too.
 */
package unnamed;

import android.animation.Animator;

/** The hint shows: the boost is over and the arrow slides in. */
final class MainScanFragment$13 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$13(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        MainScanFragment.stopScanning(fragment);
        MainScanFragment.slideArrow(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
