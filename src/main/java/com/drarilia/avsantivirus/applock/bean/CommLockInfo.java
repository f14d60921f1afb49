package com.drarilia.avsantivirus.applock.bean;

import org.litepal.crud.DataSupport;

/**
 * One launchable app in the app lock's table: its package, its label, whether the user locks it,
 * and isSetUnLock, which UnlockSelfActivity sets when the user unlocks it from the lock screen.
 */
public class CommLockInfo extends DataSupport {
    private String packageName;
    private String appName;
    private boolean hasLock;
    private boolean isSetUnLock;

    public CommLockInfo() {
    }

    public CommLockInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isHasLock() {
        return hasLock;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }
}
