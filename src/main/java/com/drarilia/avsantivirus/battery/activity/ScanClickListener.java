/*
 * On a click, stores action type 2 on the activity and then calls its access$1800.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {

    final BatteryResultActivity activity;

    ScanClickListener(BatteryResultActivity batteryResultActivity) {
        this.activity = batteryResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The value is set first, so it is already stored when access$1800 runs.
        this.activity.actionType = 2;
        BatteryResultActivity.access$1800(this.activity);
    }
}
