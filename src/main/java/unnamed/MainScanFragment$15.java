/*
 * Listens on an animation, and its only action hides fragment.rightCard when that animation ends;
 * the other three callbacks are empty.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

/** The card turned edge-on before the ad: it hides. */
final class MainScanFragment$15 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$15(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // GONE, not INVISIBLE, so the card also gives up its room in the layout for what follows.
        fragment.rightCard.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
