package unnamed;

import android.animation.Animator;
import android.view.View;

/** The ad turns in: its container shows. */
final class MainScanFragment$14 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$14(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        fragment.adContainer.setVisibility(View.VISIBLE);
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
