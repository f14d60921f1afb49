/*
 * Makes sure the notification listener service runs in this process when the cleaner switch in
 * PreferenceStore is on and notification access is granted. It looks for the service among the
 * running services. When the service is absent, it toggles the component off and on and then
 * starts it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.notification.JunkOk8Yanjun;

import java.util.Iterator;
import java.util.List;

public final class NotificationListenerHelper {
    public static void ensureListenerRunning(Context context) {
        // Nothing happens unless both the saved switch and the access check pass.
        if(PreferenceStore.getInstance().getBoolean("notification_cleaner_switch_key", false) && JunkOk8Yanjun.isNotificationListenerEnabled(MyApplication.getInstance())) {
            if(JunkOk8Yanjun.isNotificationListenerEnabled(MyApplication.getInstance())) {
                boolean CollectorRunning = false;
                ComponentName collectorComponent = new ComponentName(context, JunkOk8Yanjun.class.getName());
                new StringBuilder("ensureCollectorRunning collectorComponent: ").append(collectorComponent);
                ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
                // Integer.MAX_VALUE asks for every running service; a null answer ends the check
                // with nothing started.
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
                if(runningServices == null) {
                    return;
                }

                Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator();

                while(iterator.hasNext()) {
                    ActivityManager.RunningServiceInfo service = iterator.next();
                    // A match must also share this process id, so a copy running in another
                    // process still counts as not running.
                    if(service.service.equals(collectorComponent) && service.pid == Process.myPid()) {
                        CollectorRunning = true;
                    }
                }

                if(!CollectorRunning) {
                    ComponentName componentName = new ComponentName(context, JunkOk8Yanjun.class.getName());
                    PackageManager pm = context.getPackageManager();
                    // State 2 is COMPONENT_ENABLED_STATE_DISABLED and 1 is
                    // COMPONENT_ENABLED_STATE_ENABLED. Flag 1 is DONT_KILL_APP, so this process
                    // keeps running across the toggle.
                    pm.setComponentEnabledSetting(componentName, 2, 1);
                    pm.setComponentEnabledSetting(componentName, 1, 1);
                    Intent i = new Intent(context, JunkOk8Yanjun.class);
                    context.startService(i);
                }
            } else {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                intent.addFlags(268435456);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ignored) {
                        ;
                    }
                }
            }
        }

    }
}
