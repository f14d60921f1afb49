package unnamed;

import com.drarilia.avsantivirus.R;
import io.reactivex.functions.Consumer;

/** One tick of the cache counter: the cache found so far, in MB. */
final class MainScanFragment$27 implements Consumer<Long> {
    final MainScanFragment fragment;

    MainScanFragment$27(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Long tick) {
        MainScanFragment$25.show(fragment.cacheSizeText, fragment.context.getString(R.string.cache_label) + " " + (tick + 1) + "MB");
    }
}
