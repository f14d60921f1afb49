package unnamed;

import io.reactivex.functions.Predicate;

/** Ends the tick stream once the tab has been left (takeUntil). */
public final class BoostFragment$4 implements Predicate<Long> {
    final BoostFragment fragment;

    public BoostFragment$4(BoostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean test(Long tick) {
        return fragment.loopFinished;
    }
}
