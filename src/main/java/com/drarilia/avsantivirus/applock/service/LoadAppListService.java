/*
 * Runs on a background IntentService thread to keep the stored app-lock list in step with the
 * installed apps that have a launcher activity. onCreate obtains the PackageManager and the
 * CommLockInfoManager, and onHandleIntent then uses both. A stored preference flag picks the path.
 * On the first run, the flag is set and every launcher package is inserted. On later runs, the
 * installed and stored package names are compared so that new packages are inserted and vanished
 * ones deleted. onDestroy drops the manager reference.
 */
package com.drarilia.avsantivirus.applock.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommLockInfoManager;
import unnamed.ErrorLogger;
import unnamed.LogUtils;
import unnamed.PreferenceStore;

public class LoadAppListService extends IntentService {

    private PackageManager packageManager;

    /**
     * Storage access for the lock entries; created in onCreate because the constructor takes this
     * service as its context.
     */
    private CommLockInfoManager lockInfoManager;



    public LoadAppListService() {
        super("LoadAppListService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageManager = getPackageManager();
        lockInfoManager = new CommLockInfoManager(this);
    }

    long startTime=0;
    @Override
    protected void onHandleIntent(Intent intent) {
        startTime=System.currentTimeMillis();
        // False until the first-run branch sets it; it decides between bulk insert and diff-based
        // sync.
        boolean isInitDb = PreferenceStore.getInstance().getBoolean("lock_is_init_db", false);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos;
        try {
            // Only activities declaring MAIN plus LAUNCHER are returned, so apps without a
            // launcher icon never enter the lock list.
            resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
            // Without the installed app list the stored entries cannot be synced, so this run
            // stops here and leaves them as they are.
            return;
        }
        if (isInitDb) {
            // Sync the stored lock list with the currently installed launcher apps
            List<String> savedPkgNames = new ArrayList<>();
            List<CommLockInfo> commLockInfos = lockInfoManager.getAllCommLockInfos();
            for (ResolveInfo resolveInfo : resolveInfos) {
                // This package and the settings app are skipped here and in the first-run insert.
                if (resolveInfo.activityInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                if (resolveInfo.activityInfo.packageName.equals("com.android.settings")) {
                    continue;
                }
                savedPkgNames.add(resolveInfo.activityInfo.packageName);
            }
            // Both directions are checked by package name, so installs and removals that cancel
            // out in count are still handled.
            if (!savedPkgNames.isEmpty()) {
                // Apps were installed: add the ones not stored yet
                List<String> newPkgNames = new ArrayList<>();
                // Keyed by package name so each membership test is a hash lookup, not a scan of
                // the stored list.
                Map<String, CommLockInfo> lockInfoMap = new HashMap<>();
                for (CommLockInfo lockInfo : commLockInfos) {
                    lockInfoMap.put(lockInfo.getPackageName(), lockInfo);
                }
                // Example: launcher packages [A, B, C], stored [A, D] gives newPkgNames [B, C];
                // the removal step below then deletes D.
                for (String pkgName : savedPkgNames) {
                    if (!lockInfoMap.containsKey(pkgName)) {
                        newPkgNames.add(pkgName);
                    }
                }
                try {
                    if (newPkgNames.size() != 0) {
                        lockInfoManager.insertAppLockInfos(newPkgNames);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package vanishing between the query and the insert lands here; the error
                    // is only logged, and the next run retries the missing ones.
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception e1) {

                    }
                }
            }
            if (!commLockInfos.isEmpty()) {
                // Apps were removed: delete the stored entries that are gone
                List<CommLockInfo> deleteInfos = new ArrayList<>();
                // Worth noting: if savedPkgNames is empty, this map is empty and every stored
                // entry counts as removed.
                Map<String, String> savePkgMap = new HashMap<>();
                for (String pkgName : savedPkgNames) {
                    savePkgMap.put(pkgName, pkgName);
                }
                for (CommLockInfo lockInfo : commLockInfos) {
                    if (!savePkgMap.containsKey(lockInfo.getPackageName())) {
                        deleteInfos.add(lockInfo);
                    }
                }
                if (deleteInfos.size() != 0) {
                    lockInfoManager.deleteCommLockInfos(deleteInfos);
                }
            }
        } else {
            // The flag is set before the insert, so if the insert throws, the next run takes the
            // sync path and adds whatever is still missing.
            PreferenceStore.getInstance().putBoolean("lock_is_init_db", true);
            try {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < resolveInfos.size(); i++) {
                    String pkgName = resolveInfos.get(i).activityInfo.packageName;
                    if (pkgName.equals(getPackageName()) || pkgName.equals("com.android.settings")) {
                        continue;
                    }
                    list.add(pkgName);
                }
                lockInfoManager.insertAppLockInfos(list);
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception e1) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, once no further intents will be handled on this instance.
        lockInfoManager = null;
    }
}
