package unnamed;

import io.reactivex.functions.Consumer;

/** One tick (1 to 6) of the boost tab's row of dots: the first ticks' dots light up. */
public final class BoostFragment$3 implements Consumer<Long> {
    final BoostFragment fragment;

    public BoostFragment$3(BoostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Long tick) {
        for (int i = 0; i < fragment.dots.getChildCount(); i++) {
            fragment.dots.getChildAt(i).setAlpha(i < tick ? 1f : 0.3f);
        }
    }
}
