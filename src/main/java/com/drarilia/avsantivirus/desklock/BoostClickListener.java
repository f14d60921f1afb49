/*
 * Opens the boost scan screen from the lock screen and logs the click as an event first. Repeated
 * clicks that ClickThrottle flags for the same view id are ignored.
 */
package com.drarilia.avsantivirus.desklock;

import android.view.View;

import com.drarilia.avsantivirus.base.tools.AppEventsHelper;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;

import unnamed.ClickThrottle;

final class BoostClickListener implements View.OnClickListener {

    final NewSimpleLockActivity activity;

    BoostClickListener(NewSimpleLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (ClickThrottle.isDuplicate(id)) {
            // 连续点击：屏蔽连续点击
            return;
        }
        AppEventsHelper.INSTANCE.logEvent("locker_to_boost");

        BoostScanActivity.launch(activity);
        // Zero resources remove the open animation; this call has to come right after the launch.
        activity.overridePendingTransition(0, 0);
    }
}
