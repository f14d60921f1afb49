/*
 * Deletes the cache directories of every installed app, then asks the package manager to free as
 * much storage as it can. It takes this app's own external cache path and swaps in each installed
 * package name to find that app's matching directory. Each existing directory is removed through
 * FileDeleter. It then calls freeStorageAndNotify by reflection. Every exception is caught and
 * passed to LogUtils, so the method never throws to its caller, which is CleanTask when a type 0
 * group has sub-items.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import com.drarilia.avsantivirus.base.MyApplication;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class CacheCleaner {

    public Thread worker;

    public final void clearAllCaches() {
        Context context = MyApplication.getInstance();

        try {
            // A null external cache directory, for example when shared storage is unavailable,
            // skips both the per-app deletion and the storage request.
            File cacheDir = context.getExternalCacheDir();

            // All apps cache files are deleted if cache directory is exist
            if (cacheDir != null) {
                PackageManager packageManager = context.getPackageManager();
                List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(256);

                for (ApplicationInfo appInfo : installedApplications) {
                    // String.replace swaps every occurrence of the own package name, so a path
                    // like /storage/emulated/0/Android/data/own.pkg/cache becomes
                    // /storage/emulated/0/Android/data/other.pkg/cache for package other.pkg.
                    String packageCachePath = cacheDir.getAbsolutePath().replace(context.getPackageName(), appInfo.packageName);
                    File appCacheFiles = new File(packageCachePath);

                    // Packages with no such directory, or where the path is a plain file, are
                    // skipped without error.
                    if (appCacheFiles.exists() && appCacheFiles.isDirectory()) {
                        FileDeleter.delete(appCacheFiles);
                    }
                }

                try {
                    // Bang! Clear everything
                    Method freeStorageAndNotify = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                    // Long.MAX_VALUE asks for the largest possible amount to be freed, and the
                    // observer ignores the completion callback, so this method does not wait for
                    // or check the result.
                    freeStorageAndNotify.invoke(packageManager, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded) {
                            // Empty
                        }
                    });
                } catch (NoSuchMethodException ex) {
                    LogUtils.printDebugStackTrace(ex);
                } catch (IllegalAccessException ex) {
                    LogUtils.printDebugStackTrace(ex);
                } catch (InvocationTargetException ex) {
                    LogUtils.printDebugStackTrace(ex);
                }
            }
        } catch (Exception ex) {
            // Catches anything not handled above, such as a failure while listing packages or
            // deleting a directory, which ends the loop early.
            LogUtils.printDebugStackTrace(ex);
        }
    }
}
