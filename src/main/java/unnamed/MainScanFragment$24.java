/*
 * Listens on the junk ring animation. Its end calls animateCacheProgress, the step between the
 * junk counter started by MainScanFragment$22 and the memory ring started by MainScanFragment$26.
 */
package unnamed;

import android.animation.Animator;

/** The junk ring is full: the cache ring runs. */
final class MainScanFragment$24 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$24(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also ends cancelled animators, so a cancel still moves the chain on to the cache
        // ring.
        MainScanFragment.animateCacheProgress(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
