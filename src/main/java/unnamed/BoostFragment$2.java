package unnamed;

import android.animation.ValueAnimator;

import java.util.Locale;

/** Counts the cleaned junk up to its stored size and shows the days protected. */
public final class BoostFragment$2 implements ValueAnimator.AnimatorUpdateListener {
    final BoostFragment fragment;
    final FormattedSize size;
    final String days;

    public BoostFragment$2(BoostFragment fragment, FormattedSize size, String days) {
        this.fragment = fragment;
        this.size = size;
        this.days = days;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        fragment.junkText.setText(String.format(Locale.US, "%.1f", (Float) animation.getAnimatedValue()) + size.unit);
        fragment.daysText.setText(days);
    }
}
