/*
 * Listens on the OK-mark animation. Only its end does anything: it hands over to
 * MainScanFragment.swapOkForHint.
 */
package unnamed;

import android.animation.Animator;

/** The OK mark is drawn: it gives way to the hint. */
final class MainScanFragment$11 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$11(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the hint appears even when the mark
        // is cut short.
        MainScanFragment.swapOkForHint(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
