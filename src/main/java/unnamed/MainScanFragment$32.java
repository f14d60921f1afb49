package unnamed;

import android.app.Activity;
import android.view.View;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;

/** The scan details open the junk scan. */
final class MainScanFragment$32 implements View.OnClickListener {
    final MainScanFragment fragment;

    MainScanFragment$32(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isScanning && !ClickThrottle.isDuplicate(v.getId())) {
            JunkScanSDKActivity.launch((Activity) fragment.context);
        }
    }
}
