/*
 * Listens on a panel's slide-in animation. Its end starts the junk counter only when lastPanel is
 * true. The cache and memory rings then follow through MainScanFragment$24 and $26.
 */
package unnamed;

import android.animation.Animator;

/** When the last panel is in, the counters run: junk first, then cache, then memory. */
final class MainScanFragment$22 implements Animator.AnimatorListener {
    final MainScanFragment fragment;
    final boolean lastPanel;

    MainScanFragment$22(MainScanFragment fragment, boolean lastPanel) {
        this.fragment = fragment;
        this.lastPanel = lastPanel;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // For the other panels the end is ignored, so the counters start once rather than once per
        // panel.
        if (lastPanel) {
            MainScanFragment.animateJunkProgress(fragment);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
