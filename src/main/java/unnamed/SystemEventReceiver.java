/*
 * Registration happens in the constructor, which first pushes the current time and date, so the
 * listener has them before any broadcast arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the clock, date, battery and home-key broadcasts to the listener. The receiver is
 * registered on the given context; its owner unregisters it and clears the listener.
 */
public class SystemEventReceiver {
    public SystemEventListener listener;
    public BroadcastReceiver receiver;

    public SystemEventReceiver(final Context context, SystemEventListener listener) {
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Read on every broadcast, so setting listener to null silences the receiver
                // without unregistering it.
                SystemEventListener l = SystemEventReceiver.this.listener;
                if (l == null) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    l.onBatteryChanged(intent);
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    // The close-dialogs broadcast has other reasons too; only "homekey" counts as
                    // the home key.
                    if ("homekey".equals(intent.getStringExtra("reason"))) {
                        l.onHomeKeyPressed();
                    }
                } else {
                    // Any other action in the filter (minute tick, time set, time zone or date
                    // change) refreshes both texts together.
                    l.onTimeChanged(DeviceUtils2.getCurrentTimeText(context));
                    l.onDateChanged(DeviceUtils2.getCurrentDateText(context));
                }
            }
        };
        listener.onTimeChanged(DeviceUtils2.getCurrentTimeText(context));
        listener.onDateChanged(DeviceUtils2.getCurrentDateText(context));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Battery changes are sticky, so the receiver gets the current battery state right after
        // registering.
        context.registerReceiver(receiver, filter);
    }
}
