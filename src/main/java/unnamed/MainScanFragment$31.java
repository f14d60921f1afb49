package unnamed;

import android.view.View;

/** The memory panel: a one-tap boost, unless one is running. */
final class MainScanFragment$31 implements View.OnClickListener {
    final MainScanFragment fragment;

    MainScanFragment$31(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isScanning && !ClickThrottle.isDuplicate(v.getId())) {
            MainScanFragment.boostMemory(fragment);
        }
    }
}
