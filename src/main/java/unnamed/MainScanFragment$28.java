package unnamed;

import com.drarilia.avsantivirus.R;
import io.reactivex.functions.Consumer;

/** One tick of the memory counter, which climbs in steps to the share of RAM in use; the last tick ends the scan and asks for the ad. */
final class MainScanFragment$28 implements Consumer<Long> {
    final MainScanFragment fragment;
    final int steps;

    MainScanFragment$28(MainScanFragment fragment, int steps) {
        this.fragment = fragment;
        this.steps = steps;
    }

    @Override
    public final void accept(Long tick) {
        int percent = (int) (MemoryUtils.getMemoryUsagePercent(fragment.context.getApplicationContext()) * tick / steps);
        MainScanFragment$25.show(fragment.dataSizeText, fragment.context.getString(R.string.data_label, " " + percent + UnitUtils.getUnitSuffix()));
        if (tick == steps) {
            MainScanFragment.stopScanning(fragment);
            fragment.loadAd();
        }
    }
}
