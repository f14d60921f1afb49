/*
 * Listens on the header fade. At the end the header is made INVISIBLE, and then resetPanelValues
 * runs for the scan panels.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

/** The header has faded out: the scan panels take its place. */
final class MainScanFragment$17 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$17(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the header's layout space, so the views around it do not shift when it
        // vanishes.
        fragment.headerLayout.setVisibility(View.INVISIBLE);
        MainScanFragment.resetPanelValues(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
