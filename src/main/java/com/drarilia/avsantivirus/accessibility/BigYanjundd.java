package com.drarilia.avsantivirus.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import com.drarilia.avsantivirus.applock.activity.UnlockActivity;
import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import org.litepal.crud.DataSupport;

import unnamed.ErrorLogger;
import unnamed.LockHelper;
import unnamed.PreferenceStore;

/**
 * The app's accessibility service, which the app lock uses. MainActivity sets {@link #enabled} at
 * start. While the app lock is on, it watches which app's screen comes to the front and opens the
 * lock screen over a locked app, unless that app is the one the user just let in.
 */
public class BigYanjundd extends AccessibilityService {
    public static boolean enabled;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || event.getPackageName() == null || event.getClassName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        if (packageName.equals(getPackageName())
                || !PreferenceStore.getInstance().getBoolean("app_lock_state", false)) {
            return;
        }
        try {
            // Only a new activity counts: a dialog, the keyboard or a panel leaves the app open.
            getPackageManager().getActivityInfo(new ComponentName(packageName, event.getClassName().toString()), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (packageName.equals(LockHelper.unlockedPackage)) {
            return;
        }
        LockHelper.unlockedPackage = null;
        try {
            for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
                if (info.isHasLock() && packageName.equals(info.getPackageName())) {
                    Intent intent = new Intent(this, UnlockActivity.class);
                    intent.putExtra("lock_package_name", packageName);
                    intent.putExtra("lock_from", "lock_from_finish");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
