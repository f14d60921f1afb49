/*
 * Reads, adds and removes CommLockInfo rows through LitePal's DataSupport. New rows are labelled
 * using the package manager captured at construction.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The app lock's table of launchable apps (CommLockInfo rows), kept by LoadAppListService.
 */
public final class CommLockInfoManager {
    private final PackageManager packageManager;

    public CommLockInfoManager(Context context) {
        packageManager = context.getPackageManager();
    }

    public List<CommLockInfo> getAllCommLockInfos() {
        return DataSupport.findAll(CommLockInfo.class);
    }

    /** Adds one unlocked row per package, labelled from the package manager. */
    public void insertAppLockInfos(List<String> packageNames) throws PackageManager.NameNotFoundException {
        for (String packageName : packageNames) {
            // A package that is not installed throws NameNotFoundException out of the loop, and
            // the rows saved before it stay in the table.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // Saves without checking for an existing row with the same package name.
            new CommLockInfo(packageName, packageManager.getApplicationLabel(info).toString()).save();
        }
    }

    public void deleteCommLockInfos(List<CommLockInfo> infos) {
        for (CommLockInfo info : infos) {
            // Matches by package name, so every row with that name is deleted, not only the given
            // object.
            DataSupport.deleteAll(CommLockInfo.class, "packageName = ?", info.getPackageName());
        }
    }
}
