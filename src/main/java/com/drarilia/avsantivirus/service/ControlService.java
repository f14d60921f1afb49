package com.drarilia.avsantivirus.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;
import com.drarilia.avsantivirus.desklock.NewSimpleLockActivity;

import unnamed.BoostHelper;
import unnamed.MemoryUtils;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;

/**
 * Long-running service that keeps the last battery state in static fields for the result body,
 * device info and the desktop battery panel. The screen going off opens the desk lock; the screen
 * coming on shows the boost reminder.
 */
public class ControlService extends Service {

    public static boolean isCharging;
    public static boolean isUsbPlugged;
    public static boolean isAcPlugged;
    public static int batteryLevel;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                NewSimpleLockActivity.start(context);
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                showBoostReminder(context);
                return;
            }
            update(intent);
        }
    };

    public static void startControlService(Context context) {
        try {
            context.startService(new Intent(context, ControlService.class));
        } catch (Exception e) {
            // a background start is refused on API 26+; the fields keep their last values
        }
    }

    /** [settings] The boost reminder, while it is on and memory use is above the chosen size. */
    private static void showBoostReminder(Context context) {
        if (!BoostHelper.isPushBoostNotifyEnabled()) {
            return;
        }
        int percent = MemoryUtils.getMemoryUsagePercent(context);
        if (percent > PreferenceStore.getInstance().getInt("boost_notification_size", 80)) {
            NotificationHelper.showNotification(context, context.getString(R.string.boost_reminder_title),
                    context.getString(R.string.boost_reminder_message, percent),
                    context.getString(R.string.boost_button), BoostScanActivity.class);
        }
    }

    static void update(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        isUsbPlugged = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        isAcPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // [desktop] the screen going off opens the desk lock
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        Intent sticky = registerReceiver(batteryReceiver, filter);
        if (sticky != null) {
            update(sticky);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
