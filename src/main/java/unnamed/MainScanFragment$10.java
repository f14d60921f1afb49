package unnamed;

import android.animation.Animator;

/** One range of the climb is done: the next one runs, or at 100 the boost is stored and the ring fades in. */
final class MainScanFragment$10 implements Animator.AnimatorListener {
    final MainScanFragment fragment;

    MainScanFragment$10(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.percentRanges.remove(0);
        if (!fragment.percentRanges.isEmpty()) {
            MainScanFragment.animateBoostRange(fragment);
        } else {
            fragment.progressPercent = 100;
            PreferenceStore.getInstance().putLong("last_boost_time_main", System.currentTimeMillis());
            MainScanFragment.fadeInScoreViews(fragment);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
