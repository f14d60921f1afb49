package unnamed;

import android.animation.ValueAnimator;

/** The pulse of the boost tab's circle: it grows and fades as the value runs from 0 to 202. */
public final class BoostFragment$1 implements ValueAnimator.AnimatorUpdateListener {
    final BoostFragment fragment;

    public BoostFragment$1(BoostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = (Integer) animation.getAnimatedValue() / 202f;
        fragment.pulseView.setScaleX(1f + f * 0.2f);
        fragment.pulseView.setScaleY(1f + f * 0.2f);
        fragment.pulseView.setAlpha(1f - f);
    }
}
