package unnamed;

import android.animation.Animator;
import android.view.View;

/** The arrow shows as it slides in. */
final class MainScanFragment$29 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$29(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        fragment.arrowContainer.setVisibility(View.VISIBLE);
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
