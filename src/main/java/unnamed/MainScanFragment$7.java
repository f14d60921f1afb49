/*
 * Works with MainScanFragment$6 on the boost frame animation: leftIcon is VISIBLE while the frames
 * step and INVISIBLE once they finish.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

/** Shows the boost frames while they run and hides them after. */
final class MainScanFragment$7 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$7(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        fragment.leftIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the icon's room in the capsule; since Android calls this after a cancel
        // too, a cancelled run hides the icon as well.
        fragment.leftIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
