/*
 * After start, three jobs run side by side: the rule cache scan on an AsyncTask, the process scan
 * as an Rx subscription and the storage walk on a plain thread. Their events therefore arrive
 * interleaved, and each kind ends with its own finished call. Every event reaches the UI thread
 * through post, which checks the volatile stopped flag and the current listener only when the
 * event runs. stop sets that flag and cancels the two jobs it holds; prepare or reset must clear
 * it again, or later scans deliver nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.drarilia.avsantivirus.boost.bean.AppProcessInfo;
import com.drarilia.avsantivirus.widget.common.ApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The app's own cleaner engine. The junk scan (prepare, setListener, start, stop) reports to one
 * {@link JunkScanListener}: app caches from the rules database ({@link CacheScanTask}), running
 * processes ({@link ProcessScanner}), and from a walk of the storage APK files (kept in the APK
 * table of DBContentProvider), junk files (logs, temporary files), cache folders and the residual
 * folders of removed apps. The similar-photo and big-file scans report to their own callbacks
 * (setCallback), so setListener(null) stays the junk scan's.
 */
public abstract class ScanManager {
    final Context context;
    /**
     * Bound to the main looper, so every listener and callback call made here runs on the UI
     * thread, whatever thread produced it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read on the UI thread as each queued event runs, so a listener set after start still gets
     * the events not yet delivered.
     */
    private JunkScanListener listener;
    private ScanListener scanListener;
    /**
     * Volatile because stop writes it on the caller's thread while the walk thread, the file scan
     * loop and queued events read it; once true it stays true until prepare or reset.
     */
    private volatile boolean stopped;
    private CacheScanTask cacheTask;
    private Disposable processTask;
    private GroupScanCallback groupCallback;
    private FileScanCallback fileCallback;

    ScanManager(Context context) {
        this.context = context;
    }

    /**
     * Only clears the stop flag; after a stop, a start without prepare runs all three jobs, but
     * every event is dropped at delivery.
     */
    public void prepare() {
        stopped = false;
    }

    public void setListener(JunkScanListener listener) {
        this.listener = listener;
    }

    /** The listener of the package cache scan; null drops the results still to come. */
    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /** Scans the caches of the given packages ({@link CacheScanTask2}): each group, then the end. */
    public void scanPackages(ArrayList<String> packages) {
        // The wrapper reads scanListener at delivery and ignores the stopped flag, so stop does
        // not silence this scan.
        new CacheScanTask2(new ScanListener() {
            public void onGroupScanned(CacheGroup group) {
                if (scanListener != null) scanListener.onGroupScanned(group);
            }

            public void onScanComplete() {
                if (scanListener != null) scanListener.onScanComplete();
            }
        }, packages).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void start() {
        // Each cache result is wrapped and posted, so it passes the stopped and listener checks
        // like every other event.
        cacheTask = new CacheScanTask(new RuleScanListener() {
            @Override
            public void onAppScanned(AppScanResult result) {
                final AppCacheInfo info = new AppCacheInfo(result);
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onAppCacheFound(info);
                    }
                });
            }

            @Override
            public void onScanFinished() {
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onAppCacheFinished();
                    }
                });
            }

            @Override
            public void onError(int code) {
                // Errors are only logged; the junk listener hears onAppCacheFailed only when the
                // task cannot be started below.
                ErrorLogger.log("cache scan error " + code);
            }
        });
        // If the executor refuses the task, the exception is logged and onAppCacheFailed takes the
        // place of onAppCacheFinished.
        try {
            cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            post(new Event() {
                void on(JunkScanListener l) {
                    l.onAppCacheFailed();
                }
            });
        }
        // Each running app becomes a ProcessInfo sized by its memory, with state 0 so it is not
        // marked unchecked; an error reports onProcessFailed and completion reports
        // onProcessFinished.
        processTask = new ProcessScanner().loadRunningApps(new Consumer<AppProcessInfo>() {
            @Override
            public void accept(AppProcessInfo p) {
                final ProcessInfo info = new ProcessInfo(p.appName, p.processName, p.memory, 0);
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onProcessFound(info);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                ErrorLogger.logException(e);
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onProcessFailed();
                    }
                });
            }
        }, new Action() {
            @Override
            public void run() {
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onProcessFinished();
                    }
                });
            }
        }, Flowable.<AppProcessInfo>empty());
        // No handle to this thread is kept; stop reaches it only through the stopped flag that
        // walk checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanFiles();
            }
        }).start();
    }

    public void stop() {
        // Set first, so events already queued from any job are dropped when they run, not only
        // those posted later.
        stopped = true;
        if (cacheTask != null) {
            cacheTask.requestStop();
            // cancel(false) marks the task cancelled without interrupting its thread.
            cacheTask.cancel(false);
        }
        if (processTask != null) {
            processTask.dispose();
        }
    }

    public void setCallback(GroupScanCallback callback) {
        groupCallback = callback;
    }

    public void setCallback(FileScanCallback callback) {
        fileCallback = callback;
    }

    /** Before a file scan: the engine reports again and FileScanner walks anew. */
    public void reset() {
        stopped = false;
        FileScanner.scanState = -2;
    }

    /** The similar-photo scan: SimilarFinder's groups of camera photos, then the end. */
    public void startGroupScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if SimilarFinder throws; the loop then reports no group and only
                // onScanFinished is posted.
                List<SimilarGroup> groups = null;
                try {
                    groups = SimilarFinder.findSimilar(DuplicateManager.scanLimit);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
                for (int i = 0; groups != null && i < groups.size(); i++) {
                    final GroupModel group = new GroupModel(groups.get(i).photos);
                    // Each group is checked against stopped and groupCallback when it runs, so
                    // stopping mid-delivery drops the rest.
                    handler.post(() -> {
                        if (!stopped && groupCallback != null) groupCallback.onGroupFound(group);
                    });
                }
                handler.post(() -> {
                    if (!stopped && groupCallback != null) groupCallback.onScanFinished();
                });
            }
        }).start();
    }

    /** The big-file scan: FileScanner's files over 10 MB, then the end. */
    public void startFileScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileScanner.startScan();
                // Polls every 100 ms until FileScanner finishes or stop is called.
                while (FileScanner.scanning && !stopped) {
                    SystemClock.sleep(100);
                }
                // A stopped scan returns without reporting files or onScanFinished.
                if (stopped) return;
                for (FileTypeInfo info : FileScanner.foundFiles) {
                    final FileItem2 item = new FileItem2(info.file.getPath(), info.file.getName(), info.file.length());
                    item.type = info.type;
                    handler.post(() -> {
                        if (!stopped && fileCallback != null) fileCallback.onFileFound(item);
                    });
                }
                handler.post(() -> {
                    if (!stopped && fileCallback != null) fileCallback.onScanFinished();
                });
            }
        }).start();
    }

    /** The storage walk: residual folders, then APK, junk and cache files, then the APK table. */
    final void scanFiles() {
        // Any Exception ends the walk early, but the end events after the catch are still posted.
        try {
            // Names of installed packages; a data or obb folder whose name is not among them
            // counts as residual.
            Set<String> installed = new HashSet<String>();
            for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                installed.add(app.packageName);
            }
            DbConfig config = DbConfig.getInstance(context);
            // Deletes on the APK table with no selection before the walk inserts this run's APK
            // rows.
            context.getContentResolver().delete(config.providerUri, null, null);
            for (String root : PathUtil.getStoragePaths()) {
                for (String dir : new String[]{"/Android/data", "/Android/obb"}) {
                    File[] files = new File(root + dir).listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        // For example, a folder /Android/data/com.example.gone with no such
                        // installed package is reported with its total size.
                        if (files[i].isDirectory() && !installed.contains(files[i].getName())) {
                            final ResidualJunkInfo info = new ResidualJunkInfo(files[i].getName(),
                                    files[i].getPath(), FileUtil.sizeOf(files[i]));
                            post(new Event() {
                                void on(JunkScanListener l) {
                                    l.onResidualFound(info);
                                }
                            });
                        }
                    }
                }
                // Walks each root except its Android folder, whose data and obb entries were
                // checked above.
                walk(new File(root), new File(root, "Android"), config);
            }
            // Read back after every root is walked, largest first, so each APK is reported from
            // the table rather than during the walk.
            for (ApkInfo apk : ApkInfoLoader.getInstance(context).queryApkInfos(ApkColumns.sortBySizeDesc())) {
                final ApkJunkInfo info = new ApkJunkInfo(apk.label, apk.path, apk.size);
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onApkFound(info);
                    }
                });
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        post(new Event() {
            void on(JunkScanListener l) {
                l.onCacheFinished();
                l.onScanFinished();
            }
        });
    }

    /**
     * Depth-first walk that reports cache folders whole without entering them, stores each APK as
     * a table row, reports .log, .tmp and .temp files as junk and ignores all other files.
     */
    private void walk(File dir, File skipped, DbConfig config) {
        File[] files = dir.listFiles();
        // stopped is checked before each entry, so stop ends the walk at the next file; listFiles
        // returns null for an unreadable folder, which is then skipped.
        for (int i = 0; !stopped && files != null && i < files.length; i++) {
            final File file = files[i];
            // Lower-cased so matching ignores case: "Cache" and "ERR.LOG" both match.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (name.equals("cache") || name.equals(".cache") || name.equals(".thumbnails")) {
                    final CacheFileInfo info = new CacheFileInfo(file.getName(), file.getPath(), FileUtil.sizeOf(file));
                    post(new Event() {
                        void on(JunkScanListener l) {
                            l.onCacheFound(info);
                        }
                    });
                } else if (!file.equals(skipped)) {
                    walk(file, skipped, config);
                }
            } else if (name.endsWith(".apk")) {
                ContentValues values = new ContentValues();
                values.put(ApkColumns.fileNameColumn, file.getName());
                values.put(ApkColumns.sizeColumn, file.length());
                values.put(ApkColumns.pathColumn, file.getPath());
                values.put(ApkColumns.lastModifiedColumn, file.lastModified());
                // Null when the archive cannot be parsed; the row is then stored without a package
                // name.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (info != null) {
                    values.put(ApkColumns.packageNameColumn, info.packageName);
                }
                context.getContentResolver().insert(config.providerUri, values);
            } else if (name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) {
                final JunkFileInfo info = new JunkFileInfo(file.getName(), file.getPath(), file.length());
                post(new Event() {
                    void on(JunkScanListener l) {
                        l.onJunkFileFound(info);
                    }
                });
            }
        }
    }

    /** A listener call run on the UI thread, unless the scan was stopped or the listener removed. */
    abstract static class Event {
        abstract void on(JunkScanListener l);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both checks run when the event is delivered, not when it is posted.
                if (!stopped && listener != null) {
                    event.on(listener);
                }
            }
        });
    }
}
