/*
 * Reusable listener that makes the given view VISIBLE when its animator starts and does nothing
 * else; MainScanFragment$14 and $29 subclass it for the ad container and the arrow container.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

/** Shows a view (a panel, the arrow, the ad) as its animation starts. */
class MainScanFragment$21 implements Animator.AnimatorListener {
    final MainScanFragment fragment;
    final View view;

    MainScanFragment$21(MainScanFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The view is shown at the start, so it is seen while the animation plays rather than
        // popping in after it.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
