package unnamed;

import android.animation.Animator;

/** The ring and glow have faded in after a boost: the OK mark is drawn next. */
final class MainScanFragment$3 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$3(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        MainScanFragment.showOkClip(fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
