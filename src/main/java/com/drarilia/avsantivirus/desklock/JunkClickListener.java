/*
 * Opens the junk scan screen from the lock screen after logging the event. A click ClickThrottle
 * treats as a duplicate for the same view id returns early.
 */
package com.drarilia.avsantivirus.desklock;

import android.view.View;

import com.drarilia.avsantivirus.base.tools.AppEventsHelper;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;

import unnamed.ClickThrottle;

final class JunkClickListener implements View.OnClickListener {

    final NewSimpleLockActivity activity;

    JunkClickListener(NewSimpleLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (ClickThrottle.isDuplicate(id)) {
            // 连续点击：屏蔽连续点击
            return;
        }
        AppEventsHelper.INSTANCE.logEvent("locker_to_junk");

        JunkScanSDKActivity.launch(activity);
        // With 0 for enter and exit, no animation plays as the junk screen opens.
        activity.overridePendingTransition(0, 0);
    }
}
