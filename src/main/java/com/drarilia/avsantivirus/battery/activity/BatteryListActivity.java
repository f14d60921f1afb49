/*
 * Reuses the BoostScanActivity flow through its hooks: layoutId and totalTextId change the screen,
 * onStopStarted records the checked apps' names, and resultIntent sends those names to
 * BatteryResultActivity in place of the memory figures.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.battery.view.BatteryElectricQuatityView;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;
import com.drarilia.avsantivirus.boost.bean.AppProcessInfo;

import java.util.ArrayList;

import unnamed.BatteryInfo;

/**
 * Battery saver: the battery level and the running apps that drain it; stopping them opens
 * BatteryResultActivity with their names.
 */
public class BatteryListActivity extends BoostScanActivity {

    final ArrayList<String> stoppedApps = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BatteryListActivity.class));
    }

    public static void launch(Activity activity) {
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views exist only after super.onCreate has set layoutId's layout.
        int level = new BatteryInfo(this).level;
        ((TextView) findViewById(R.id.battery_level_text)).setText(level + "%");
        // nowPercent takes a fraction: a level of 73 animates from 0 to 0.73 over one second.
        ObjectAnimator fill = ObjectAnimator.ofFloat(findViewById(R.id.battery_quantity), "nowPercent", 0, level / 100f);
        fill.setDuration(1000);
        fill.start();
        animators.add(fill);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_battery_list;
    }

    @Override
    protected int totalTextId() {
        return R.string.battery_total;
    }

    @Override
    protected void onStopStarted() {
        super.onStopStarted();
        // The names have to be read here, before onProcessKilled removes the stopped apps from
        // adapter.items.
        for (AppProcessInfo info : adapter.items) {
            if (info.killable) {
                stoppedApps.add(info.appName);
            }
        }
    }

    @Override
    protected Intent resultIntent() {
        // The names travel under apps, the key BatteryResultActivity reads.
        return new Intent(this, BatteryResultActivity.class).putStringArrayListExtra("apps", stoppedApps);
    }
}
