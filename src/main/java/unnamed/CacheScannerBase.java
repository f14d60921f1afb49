/*
 * Scans installed packages for their app cache size on one background thread shared by all
 * instances, and reports through four abstract callbacks that subclasses implement. scan() queries
 * package info, skips this app and the packages in a resource list, and below API 26 calls
 * PackageManager.getPackageSizeInfo by reflection for each package, waiting for StatsObserver to
 * fill packageStats. Sizes over the threshold are added to totalSize and reported, and the total
 * is stored in WidgetPrefs and passed to onScanFinished. On API 26 and up the first eligible
 * package goes to updateSize instead, which restarts a storage-stats loader that onCreateLoader
 * builds from the mInfo field.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import android.util.Log;

import com.drarilia.avsantivirus.widget.common.ApkInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public abstract class CacheScannerBase implements BaseLoaderManager.LoaderCallbacks {
    /**
     * Static single-thread executor, so scans from every instance run one after another and never
     * in parallel.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Blocks a second scan while one is queued or running, and is polled inside the package loop
     * and the wait loop.
     */
    private volatile boolean scanning = false;

    /**
     * Binder callback for getPackageSizeInfo; it can arrive on a binder thread, which is why both
     * fields it writes are volatile.
     */
    final class StatsObserver extends IPackageStatsObserver.Stub {

        @Override
        public final void onGetStatsCompleted(PackageStats pStats,
                                              boolean succeeded) {
            // packageStats is written before statsReady, so once the scan thread sees statsReady
            // as true it also sees these stats.
            packageStats = pStats;
            statsReady = true;
        }
    }

    /**
     * The callbacks are called from the executor thread, except onScanStarted, which runs on the
     * thread that calls scan().
     */
    protected abstract void onScanProgress(int scanned, int total, String app);

    protected abstract void onScanFinished(long totalCacheSize);

    protected abstract void onAppCacheFound(String app, String pkg, long size,
                                            Drawable ico, String path);

    protected abstract void onScanStarted();

    Context context;
    /**
     * Running byte total for the current scan; reset to 0 at the start of each scan().
     */
    long totalSize = 0;
    /**
     * Set by findSizeMethod when only the (String, int, observer) overload is found, so the invoke
     * passes user id 0.
     */
    private boolean useUserIdOverload = false;
    /**
     * Created lazily in updateSize; it holds a single LoaderManager under one fixed key.
     */
    private ArrayMap<String, LoaderManager> loaders;
    private volatile PackageStats packageStats = null;
    private volatile boolean statsReady = false;
    private Drawable icon = null;
    /**
     * Application info of the package passed to updateSize; onCreateLoader reads its uid.
     */
    ApplicationInfo mInfo;

    protected CacheScannerBase(Context context) {
        this.context = context;
    }

    public final void scan() {
        // The flag is set on the caller's thread before the task is queued, so repeated calls
        // while a scan is queued or running are ignored.
        if (!scanning) {
            scanning = true;
            totalSize = 0;
            onScanStarted();
            executor.execute(new Runnable() {
                @SuppressWarnings("rawtypes")
                @Override
                public void run() {
                    scanning = true;
                    // Creates ScreenDimens.instance from this context if it is still null, because
                    // its context is what the ApkInfoLoader is obtained with.
                    if (ScreenDimens.instance == null) {
                        ScreenDimens.instance = new ScreenDimens(context);
                    }
                    ApkInfoLoader loader = ApkInfoLoader.getInstance(ScreenDimens.instance.context);
                    List<ApkInfo> infos = loader.queryApkInfos(ApkColumns
                            .sortBySizeDesc());
                    // With no packages the finish callback still fires with a total of 0 and the
                    // flag is cleared, but nothing is written to WidgetPrefs.
                    if (infos.size() == 0) {
                        onScanFinished(totalSize);
                        scanning = false;
                        return;
                    }
                    PackageManager pm = context.getPackageManager();
                    // Looked up once per scan. It is null if neither overload exists, and then
                    // every invoke below throws and the catch skips each package.
                    Method getSizeInfoMethod = findSizeMethod(pm.getClass());
                    // One observer serves every package, and the shared statsReady flag is reset
                    // before each request.
                    StatsObserver statsObserver = new StatsObserver();
                    for (int i = 0, size = infos.size(); i < size; i++) {
                        ApkInfo app = infos.get(i);
                        String pkg = app.packageName;
                        String versionName = app.versionName;

                        //지금 정리가 중지되면 즉시 퇴장
                        if (!scanning) {
                            break;
                        }

                        //자체 패키지는 제외
                        boolean isExcept = pkg.equals(context.getPackageName());

                        if (isExcept) {
                            continue;
                        }

                        //시스템 패키지 목록에 있는 패키지는 건너뜀
                        boolean isSysPkg = false;
                        // 시스템 패키지 목록 배열 리소스
                        String[] sysPkgList = context.getResources().getStringArray(R.array.cache_scan_skipped_packages);
                        // Names are compared ignoring case, so a list entry that differs only in
                        // letter case still skips the package; the array is read from resources on
                        // every iteration.
                        boolean isInList = false;
                        for (String pkgName: sysPkgList) {
                            if (pkg.equalsIgnoreCase(pkgName)) {
                                isInList = true;
                                break;
                            }
                        }

                        isSysPkg = isInList;

                        if (isSysPkg) {
                            continue;
                        }

                        // This is the 1-based position in the full list, counting skipped
                        // packages: the third entry reports 3 of size even if the first two were
                        // skipped.
                        int appi = i + 1;
                        new StringBuilder("~~~~~~~~~~~SCAN CACHE begin.").append(pkg).append("->").append(i);
                        CacheScannerBase.this.onScanProgress(appi, size, versionName);
                        if (Build.VERSION.SDK_INT >= 26) {
                            // Android 8.0 이상은 로더로 조회하고 스캔을 끝냄
                            updateSize(pkg);
                            // Breaking here leaves totalSize at 0, so on these versions the stored
                            // size and the finish callback both report 0.
                            break;
                        }
                        new StringBuilder("~~~~~~~~~~~SCAN CACHE 1.").append(pkg).append("->").append(i);
                        statsReady = false;
                        try {
                            if (useUserIdOverload) {
                                getSizeInfoMethod.invoke(pm, pkg, 0, statsObserver);
                            } else {
                                getSizeInfoMethod.invoke(pm, pkg, statsObserver);
                            }
                        } catch (Exception e) {
                            new StringBuilder("~~~~~~~~~~~SCAN CACHE-> e:").append(e).append("->").append(i);
                            // A failed call skips the package; the flag and the stats are reset so
                            // no stale value carries over, and the next iteration clears
                            // statsReady again before its own request.
                            statsReady = true;
                            packageStats = null;
                            continue;
                        }
                        new StringBuilder("~~~~~~~~~~~SCAN CACHE 2.").append(pkg).append("->").append(i);
                        // This sleeps 2 ms at a time for up to 500 rounds, about one second. The
                        // loop ends when the callback arrives, scanning is cleared or the rounds
                        // run out; without a callback the package is skipped.
                        int n = 0;
                        while (!statsReady) {
                            if (!scanning) {
                                // If scanning is cleared during the wait, the partial total is
                                // reported and nothing is written to WidgetPrefs.
                                onScanFinished(totalSize);
                                return;
                            }
                            if (n < 500) {
                                try {
                                    Thread.sleep(2);
                                    n++;
                                } catch (InterruptedException e) {
                                    try {
                                        ErrorLogger.logException(e);
                                    } catch (Exception ex) {

                                    }
                                }
                                continue;
                            }
                            break;
                        }
                        if (!statsReady) {
                            continue;
                        }
                        new StringBuilder("~~~~~~~~~~~SCAN CACHE 3.").append(pkg).append("->").append(i);
                        long cacheSize = packageStats.cacheSize;
                        // externalCacheSize is added on API 11 and up; for example, 40 KB internal
                        // plus 80 KB external gives 122880 bytes.
                        if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                            cacheSize += packageStats.externalCacheSize;
                        }
                        new StringBuilder("~~~~~~~~~~~SCAN CACHE 4.").append(pkg).append("->").append(i).append("，cacheSize：").append(cacheSize);
                        if (cacheSize > 0) {
                            int minMegerBytes = 100 ;
                            boolean ignoreMinCacheSize = PreferenceManager.getDefaultSharedPreferences(WidgetPrefs.getInstance(context).context)
                                    .getBoolean(
                                            "setting_hide_system_min_cache_size", true);
                            // With the preference at its default of true, only caches of at least
                            // 100 * 1024 = 102400 bytes count: 122880 passes and 50000 is dropped;
                            // with it false, any positive size counts.
                            if (cacheSize >= minMegerBytes * 1024L || !ignoreMinCacheSize) {
                                // The icon is loaded from the path returned by getIconPath into
                                // the shared icon field, and the same path is also passed to the
                                // callback.
                                icon = Drawable.createFromPath(app
                                        .getIconPath(context));
                                totalSize += cacheSize;
                                new StringBuilder("~~~~~~~~~~~SCAN CACHE 5.").append(pkg).append("->").append(i);
                                // versionName fills the app parameter here, as it does for
                                // onScanProgress.
                                onAppCacheFound(versionName, pkg, cacheSize, icon,
                                        app.getIconPath(context));
                                new StringBuilder("~~~~~~~~~~~SCAN CACHE end.").append(pkg).append("->").append(i);
                            }
                        }
                    }
                    // The total is stored only when the loop did not stop on a cleared flag.
                    if (scanning) {
                        WidgetPrefs.getInstance(context)
                                .setCacheSize(totalSize);
                    }
                    onScanFinished(totalSize);
                    // Cleared after onScanFinished, so a scan() call made from inside that
                    // callback on this thread is ignored.
                    scanning = false;
                }

                // Tries the two-argument getPackageSizeInfo first, and the three-argument one with
                // a user id only if that fails, recording the choice in useUserIdOverload; failed
                // lookups are logged.
                private Method findSizeMethod(Class<?> getClass) {
                    Method getSizeInfoMethod = null;
                    try {
                        getSizeInfoMethod = getClass
                                .getMethod(
                                        "getPackageSizeInfo",
                                        String.class,
                                        Class.forName("android.content.pm.IPackageStatsObserver"));
                        getSizeInfoMethod.setAccessible(true);
                        useUserIdOverload = false;
                    } catch (Exception ex) {
                        try {
                            ErrorLogger.logException(ex);
                        } catch (Exception e) {

                        }
                    } catch (Error e) {
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception e2) {
                        }
                    }
                    if (getSizeInfoMethod == null) {
                        try {
                            getSizeInfoMethod = getClass
                                    .getMethod(
                                            "getPackageSizeInfo",
                                            String.class,
                                            int.class,
                                            Class.forName("android.content.pm.IPackageStatsObserver"));
                            getSizeInfoMethod.setAccessible(true);
                            useUserIdOverload = true;
                        } catch (Exception ex) {
                            try {
                                ErrorLogger.logException(ex);
                            } catch (Exception e) {

                            }
                        }
                    }
                    return getSizeInfoMethod;
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public final Loader<StorageStatsQuery.StorageStatsResult> onCreateLoader() {
        // Relies on mInfo set by updateSize, which reaches the loader code only when mInfo is
        // non-null; the user handle comes from that app's uid.
        new StringBuilder("~~~~~~~~~~~onCreateLoader   mInfo.uid:").append(mInfo.uid);
        UserHandle handle = UserHandle.getUserHandleForUid(mInfo.uid);
        new StringBuilder("~~~~~~~~~~~onCreateLoader   handle:").append(handle);
        return new StorageStatsLoader(context, new StorageStatsQuery(context), mInfo, handle);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        StorageStatsQuery.StorageStatsResult result = (StorageStatsQuery.StorageStatsResult) obj;
        new StringBuilder("~~~~~~~~~~~onLoadFinished   result:").append(result);
        new StringBuilder("~~~~~~~~~~~onLoadFinished   loader:").append(loader);
    }

    /**
     * Looks up the package's ApplicationInfo, then restarts loader id 1 on the single cachecleaner
     * LoaderManager with this object as callbacks. An unknown package is logged and leaves mInfo
     * null, so no loader is started.
     */
    private void updateSize(final String pkgName) {
        PackageManager appPackageManager = context.getPackageManager();
        try {
            mInfo = appPackageManager.getApplicationInfo(pkgName, 0);
            new StringBuilder("~~~~~~~~~~~updateSize mInfo:").append(mInfo);
        } catch (PackageManager.NameNotFoundException e) {
            mInfo = null;
            Log.e("CacheScannerBase", "Could not find package", e);
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }

        if (mInfo != null) {
            // 通过加载器查询存储统计
            if (loaders == null) {
                loaders = new ArrayMap<>();
            }
            // The manager is created once and reused; on later calls, a manager that is not
            // started is started again with doStart.
            LoaderManager lm = loaders.get("cachecleaner");
            if (lm == null) {
                lm = new LoaderManager("cachecleaner");
                new StringBuilder("~~~~~~~~~~~getLoaderManager create LoaderManagerImpl:").append(lm);
                loaders.put("cachecleaner", lm);
            } else if (lm != null && !lm.started) {
                new StringBuilder("~~~~~~~~~~~getLoaderManager doStart lm:").append(lm);
                lm.doStart();
            }



            new StringBuilder("~~~~~~~~~~~getLoaderManager mInfo:").append(lm);
            Bundle args = Bundle.EMPTY;
            // Restarting from inside loader creation is refused with an IllegalStateException.
            if (lm.creatingLoader) {
                throw new IllegalStateException("Called while creating a loader");
            }
            // Loader id 1 is the only id used; the steps below retire any active loader for it
            // before a new one starts.
            LoaderManager.LoaderInfo info = lm.activeLoaders.get(1);
            new StringBuilder("~~~~~~~~~~~~~restartLoader in ").append(lm).append(": args=").append(args);
            if (info != null) {
                LoaderManager.LoaderInfo inactive = lm.inactiveLoaders.get(1);
                if (inactive != null) {
                    // When the active loader has already gone inactive, the older inactive one is
                    // destroyed, and the active one is abandoned and moved into the inactive slot.
                    if (info.inactive) {
                        new StringBuilder("~~~~~~~~~~~~~  Removing last inactive loader: ").append(info);
                        inactive.retaining = false;
                        inactive.destroy();
                        info.loader.abandon();
                        lm.inactiveLoaders.put(1, info);
                    } else {
                        new StringBuilder("~~~~~~~~~~~~~LoaderInfo ~~~~~~~~~~~~ cancel ").append(info);
                        boolean canceling = false;
                        new StringBuilder("~~~~~~~~~~~~~LoaderInfo  Canceling: ").append(info);
                        // Cancellation is tried only for an existing loader that is started and
                        // retained; if cancelLoad returns false, onLoadCanceled is called at once.
                        if(info.started && info.loader != null && info.retained) {
                            canceling = info.loader.cancelLoad();
                            if(!canceling) {
                                info.onLoadCanceled(info.loader);
                            }
                        }


                        // While a cancel is in flight, any pending loader is destroyed and
                        // replaced by one from initLoader, and the method returns without calling
                        // startLoader.
                        if (canceling) {
                            if (info.pendingInfo != null) {
                                new StringBuilder("~~~~~~~~~~~~~  Removing pending loader: ").append(info.pendingInfo);
                                info.pendingInfo.destroy();
                                info.pendingInfo = null;
                            }

                            info.pendingInfo = lm.initLoader(args, this);
                            return;
                        }

                        // Not cancelled: the active slot is cleared and the loader destroyed, then
                        // a fresh one is started below.
                        lm.activeLoaders.put(1, null);
                        info.destroy();
                    }
                } else {
                    new StringBuilder("~~~~~~~~~~~~~  Making last loader inactive: ").append(info);
                    // No inactive loader yet: the active one is abandoned and kept as the inactive
                    // one while the new loader starts.
                    info.loader.abandon();
                    lm.inactiveLoaders.put(1, info);
                }
            }

            // Starts loader id 1 with empty args, passing this object as the callbacks whose
            // onCreateLoader builds the loader.
            lm.startLoader(args, this);
        }

    }
}
