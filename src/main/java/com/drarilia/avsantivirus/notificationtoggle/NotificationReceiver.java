package com.drarilia.avsantivirus.notificationtoggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.AlarmClock;
import android.provider.Settings;

import unnamed.BluetoothUtil;
import unnamed.ErrorLogger;
import unnamed.ShortcutNotifier;

/**
 * The broadcast buttons of the toggle notification (3155): Wi-Fi and Bluetooth switch and their
 * icons follow; clock and mobile data open their screens, as an app cannot switch mobile data.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            if ("com.drarilia.avsantivirus.notification_wifi".equals(action)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                boolean on = !wifiManager.isWifiEnabled();
                if (wifiManager.setWifiEnabled(on)) {
                    ShortcutNotifier.updateWifiIcon(on);
                }
            } else if ("com.good.notification_bluetooth".equals(action)) {
                boolean on = !BluetoothUtil.isEnabled();
                if (on ? BluetoothUtil.enable() : BluetoothUtil.disable()) {
                    ShortcutNotifier.updateBluetoothIcon(on);
                }
            } else if ("com.drarilia.avsantivirus.notification_clock".equals(action)) {
                context.startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if ("com.drarilia.avsantivirus.notification_data".equals(action)) {
                context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
