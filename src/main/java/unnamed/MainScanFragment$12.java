package unnamed;

import android.view.View;

/** The boost panel: a one-tap boost, unless one is running. */
class MainScanFragment$12 implements View.OnClickListener {
    final MainScanFragment fragment;

    MainScanFragment$12(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isScanning && !ClickThrottle.isDuplicate(v.getId())) {
            MainScanFragment.boostMemory(fragment);
        }
    }
}
