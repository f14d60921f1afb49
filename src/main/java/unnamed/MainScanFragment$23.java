/*
 * Click handler that opens JunkScanSDKActivity; MainScanFragment$30 and $32 reuse it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;

/** The cache panel opens the junk scan, which cleans caches. */
class MainScanFragment$23 implements View.OnClickListener {
    final MainScanFragment fragment;

    MainScanFragment$23(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tap is ignored while isScanning is true or when ClickThrottle reports a repeat on
        // the same view id. The cast needs fragment.context to be an Activity.
        if (!fragment.isScanning && !ClickThrottle.isDuplicate(v.getId())) {
            JunkScanSDKActivity.launch((Activity) fragment.context);
        }
    }
}
