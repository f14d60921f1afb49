/*
 * Opens the battery list screen from the lock screen. Clicks that ClickThrottle reports as
 * duplicates for this view id are dropped. Otherwise the click is logged as an event before the
 * screen opens.
 */
package com.drarilia.avsantivirus.desklock;

import android.view.View;

import com.drarilia.avsantivirus.base.tools.AppEventsHelper;
import com.drarilia.avsantivirus.battery.activity.BatteryListActivity;

import unnamed.ClickThrottle;

final class BatteryClickListener implements View.OnClickListener {

    final NewSimpleLockActivity activity;

    BatteryClickListener(NewSimpleLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (ClickThrottle.isDuplicate(id)) {
            // 连续点击：屏蔽连续点击
            return;
        }
        AppEventsHelper.INSTANCE.logEvent("locker_to_battery");
        BatteryListActivity.launch(activity);
        // Passing 0 for both enter and exit turns off the transition animation. It must follow the
        // launch directly.
        activity.overridePendingTransition(0, 0);
    }
}
