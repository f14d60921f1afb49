/*
 * Measures the private dirty memory of the processes a subclass returns from getProcesses, and
 * reports them to a ProcessListListener. load() runs a ScanTask on a shared cached thread pool:
 * onPreExecute sets the scanning flag and calls onLoadStart, doInBackground builds the list, and
 * onPostExecute stores the byte sum in the default shared preferences and hands the listener a
 * copy. Processes whose name is not an installed package, that show no private dirty memory, or
 * that carry this app's label are left out.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Debug;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.drarilia.avsantivirus.R;

/**
 * 扫描运行中进程的内存占用
 * 使用executors异步执行
 *
 */
public abstract class ProcessMemoryScanner {
    /**
     * 扫描结果监听器
     */
    private ProcessListListener listener;
    /**
     * 获取流程信息
     */
    protected ActivityManager activityManager = null;
    /**
     * 获取应用程序信息
     */
    private PackageManager packageManager = null;
    /**
     * 执行扫描任务的线程池
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 是否启动扫描
     */
    private boolean scanning = false;

    private Context context;

    /**
     * A failure to get either service is logged and leaves that field null; the package manager
     * comes from the application context.
     */
    protected ProcessMemoryScanner(Context context) {
        this.context = context;
        try {
            activityManager = (ActivityManager) this.context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = this.context.getApplicationContext()
                    .getPackageManager();
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ex) {

            }
        }
    }
    /**
     * 异步执行扫描
     */
    public final void load() {
        // A call while a scan is running is ignored. onPreExecute runs before executeOnExecutor
        // returns, so a second call made right away is also ignored.
        if (!scanning) {
            // The pool is static, so tasks from different scanner instances can run at the same
            // time.
            new ScanTask().executeOnExecutor(executor);
        }
    }

    public final void setListener(ProcessListListener listener) {
        this.listener = listener;
    }

    /**
     * 后台扫描任务
     */
    final class ScanTask extends AsyncTask<Void, Integer, List<AppProcessInfo2>> {
        /**
         * 进度检测
         */
        private int scannedCount = 0;

        /**
         * Holds the name of the last process that got past the package lookup, while scannedCount
         * counts every process visited, skipped ones included.
         */
        private String lastLabel = "";
        /**
         * 保存流程信息
         */
        private List<AppProcessInfo2> results = null;
        /**
         * 后台扫描进程
         */
        @Override
        protected final List<AppProcessInfo2> doInBackground(Void... params) {
            return scanProcesses();
        }

        /**
         * 执行这些任务后
         */
        @Override
        protected final void onPostExecute(List<AppProcessInfo2> result) {
            // Runs on the main thread with the list from doInBackground. The memory values in
            // bytes are summed, for example 2097152 plus 1048576 gives 3145728, and saved under
            // cached_memory_size with a synchronous commit.
            WidgetPrefs prefs = WidgetPrefs.getInstance(context);
            long sizeSum = 0;
            for (AppProcessInfo2 info : result) {
                sizeSum +=info.memory;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(prefs.context).edit();
            editor.putLong("cached_memory_size", sizeSum);
            editor.commit();
            if (listener != null) {
                // The listener gets a new ArrayList, so changes it makes to the list do not reach
                // the task's results.
                listener.onLoadResult(new ArrayList<AppProcessInfo2>(result));
            }

            // This is cleared only after the listener has run, so a load call made from
            // onLoadResult is ignored.
            scanning = false;
        }


        /**
         * 进度检测
         */
        @Override
        protected final void onProgressUpdate(Integer[] values) {
            // 进度不转发给监听器
        }

        /**
         * 执行任务之前
         */
        @Override
        protected final void onPreExecute() {
            // This is set on the thread that called load, before the listener hears that the
            // scan started.
            scanning = true;
            if (listener != null) {
                listener.onLoadStart();
            }
        }

        /**
         * 流程扫描结果
         */
        private List<AppProcessInfo2> scanProcesses() {
            // Results start empty on each run; if scanning is cleared mid-loop, the processes
            // found so far are returned.
            results = new ArrayList<AppProcessInfo2>();
            final List<SimpleProcessInfo> processInfoList = getProcesses();
            new StringBuilder("########################TaskScan->  size :").append(processInfoList.size());
            // The first progress report is 0 of the total; later ones follow each process that
            // passes the package lookup.
            publishProgress(0, processInfoList.size());
            for (final SimpleProcessInfo appProcessInfo : processInfoList) {
                if (!scanning) {
                    return results;
                }
                new StringBuilder("########################TaskScan->  appProcessInfo :").append(appProcessInfo);
                scannedCount++;
                AppProcessInfo2 appInfo = new AppProcessInfo2(
                        appProcessInfo.processName, appProcessInfo.pid,
                        appProcessInfo.uid);
                Debug.MemoryInfo[] progressMemArray = activityManager
                        .getProcessMemoryInfo(new int[]{appProcessInfo.pid});
                // getTotalPrivateDirty is in KB, and the cast to long before multiplying avoids
                // int overflow: 2048 KB becomes 2097152 bytes. Processes at 0 are dropped.
                appInfo.memory = (long) progressMemArray[0].getTotalPrivateDirty() * 1024;
                if (appInfo.memory > 0) {
                    try {
                        // The process name is looked up as a package name; a name that is not a
                        // package throws NameNotFoundException and the process is skipped.
                        ApplicationInfo packageInfo = packageManager
                                .getApplicationInfo(
                                        appProcessInfo.processName, 0);

                        // FLAG_SYSTEM decides isSystem, which drives the filter further down.
                        int flags = packageInfo.flags;
                        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            appInfo.isSystem = true;
                        } else {
                            appInfo.isSystem = false;
                        }
                        new StringBuilder("########################loadIcon-> begin appProcessInfo :").append(appProcessInfo);
                        Drawable icon = packageInfo.loadIcon(packageManager);
                        String appName = packageInfo.loadLabel(packageManager).toString();

                        appInfo.icon = icon;
                        appInfo.appName = appName;

                    } catch (PackageManager.NameNotFoundException e) {
                        // 续
                        new StringBuilder("########################taskScan end->  appProcessInfo :").append(appProcessInfo);
                        continue;
                    } catch (Exception e) {
                        // Any other failure is logged, and the process is still kept with whatever
                        // fields were set.
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception ex) {
                        }
                    } catch (Error e) {
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception ex) {

                        }
                    }
                    
                    lastLabel = appInfo.appName;
                    publishProgress(scannedCount, processInfoList.size());
                    // Entries whose label equals this app's own app_name string, ignoring case,
                    // are left out.
                    final String pkgName = context.getString(R.string.app_name);
                    if (!appInfo.appName.equalsIgnoreCase(pkgName)) {
                        results.add(appInfo);
                        new StringBuilder("######################## ").append(appInfo.appName).append("--->")
                                .append(results.size()).append("-->SIZE:").append(appInfo.memory)
                                .append(",ISSYSTEM:").append(appInfo.isSystem);
                        if (listener != null) {
                            if (appInfo.memory > 0) {
                                // User processes always pass; system ones pass only when the
                                // ignore-system preference, true by default, is set to false.
                                if (!appInfo.isSystem // 只展示用户程序(用户程序不管是否选择，显示)
                                        || (appInfo.isSystem && !PreferenceManager.getDefaultSharedPreferences(WidgetPrefs.getInstance(context).context)
                                        .getBoolean(
                                                "setting_timer_boost_ignore_system_process", true))) {
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 单项结果不转发给监听器
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
            return results;
        }

    }

    /**
     * 进程列表对象
     *
     */
    protected abstract ArrayList<SimpleProcessInfo> getProcesses();
}
