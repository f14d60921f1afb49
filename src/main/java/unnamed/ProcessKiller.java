/*
 * Stops a fixed list of processes in the background and reports progress to a listener. killAll
 * starts a KillTask on a cached thread pool; the task calls onStart, stops each entry's package in
 * list order, posts onProcessKilled for it, and calls onFinish when the loop ends. Each package is
 * stopped through killBackgroundProcesses and two reflective forceStopPackage calls; an exception
 * ends the steps for that entry only, and the loop goes on.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProcessKiller {

    ProcessKillListener listener;
    boolean busy = false;

    ExecutorService executor = Executors.newCachedThreadPool();

    public ProcessKiller(Context context, List<ProcessItem> appProcessInfoList, ProcessKillListener listener) {
        this.listener = listener;
        this.context = context;
        // The list is copied, so later changes to the caller's list do not change what gets
        // stopped.
        this.processes = new ArrayList<>(appProcessInfoList);
        try {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
    }

    public final void killAll() {
        // Each call starts a new task, so two calls stop the list twice, possibly at once on two
        // pool threads.
        new KillTask().executeOnExecutor(executor);
    }

    // Instance variables
    ArrayList<ProcessItem> processes;
    ActivityManager activityManager = null;
    Context context;

    final class KillTask extends AsyncTask<Void, Void, Long> {

        private Long killProcesses() {
            final ProcessKiller killer = ProcessKiller.this;
            for (final ProcessItem processItem : killer.processes) {
                // onProcessKilled is posted for every entry whether or not stopping it worked,
                // since killProcess catches its own failures.
                killer.killProcess(processItem.getProcessName());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        killer.listener.onProcessKilled(processItem);
                    }
                });
            }
            return 0L;
        }

        @Override
        protected final Long doInBackground(Void[] params) {
            return killProcesses();
        }

        @Override
        protected final void onPostExecute(Long result) {
            listener.onFinish();
        }

        @Override
        protected final void onPreExecute() {
            listener.onStart();
        }
    }

    // Drops any ":subprocess" suffix, then stops the package by every available means; failures are only logged
    private void killProcess(String processName) {
        try {
            if (processName.indexOf(":") != -1) {
                String[] split = processName.split(":");
                // For com.x:remote the name becomes com.x, so the whole package is stopped, not
                // just that process.
                processName = split[0];
            }
            activityManager.killBackgroundProcesses(processName);
            // getDeclaredMethod looks only at methods declared on the runtime class itself;
            // setAccessible allows calling a non-public one.
            Method forceStopPackage = activityManager.getClass()
                    .getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, processName);
            // This attempt runs only when the calls above did not throw; getMethod sees public
            // methods only, and the call goes to a newly fetched ActivityManager.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Class<?> amClass = Class.forName("android.app.ActivityManager");
            Method forceStopPackage1 = amClass.getMethod("forceStopPackage", String.class);
            forceStopPackage1.invoke(am, processName);
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
    }
}
