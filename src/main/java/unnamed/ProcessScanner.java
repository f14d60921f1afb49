/*
 * Collects running apps as AppProcessInfo objects and delivers them one by one through an RxJava
 * Flowable. readTopOutput runs top once and returns its text, and parseTopOutput turns the rows
 * below the header into ten-column arrays. loadRunningApps maps each row to an installed app
 * through PackageManager, filtering out system users, system apps, this app, Google, input-method
 * and com.android. names, and ignore-list entries. When no row yields an app, it falls back by API
 * level to running services, AndroidProcesses or getRunningAppProcesses, and each fallback emits
 * at most 15 apps. The work runs on the io scheduler, results arrive on the main thread, and a
 * 10-second gap with no item switches to the backup publisher.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.boost.bean.AppProcessInfo;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Cgroup;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Publisher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Scans running processes on the device, primarily through the output of the {@code top} command.
 *
 * <p>This class reads the output of {@code top -n 1}, parses each process row into a string array,
 * and resolves each row to an {@link AppProcessInfo}. When no row can be resolved, running
 * services or processes are queried through {@link ActivityManager} instead.</p>
 *
 * <p>It uses RxJava to emit them one by one.</p>
 */
public final class ProcessScanner {

    /**
     * Executes {@code top -n 1} and returns the raw output as a string.
     *
     * @return raw system `top` output, or an empty string on failure
     */
    public static String readTopOutput() {
        Process process = null;
        BufferedReader reader = null;

        StringBuilder topResult = new StringBuilder();
        try {
            // With -n 1, top prints a single refresh and exits, so readLine reaches the end of the
            // stream instead of waiting on a live display. Only standard output is read.
            process = Runtime.getRuntime().exec("/system/bin/top -n 1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8 * 1024);
            String readInputStreamReader;
            while ((readInputStreamReader = reader.readLine()) != null) {
                // Each line is followed by a newline so parseTopOutput can split rows again; the
                // extra space before it is removed by the trim there.
                topResult.append(readInputStreamReader + " \n");
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
            // Any failure yields an empty string. That parses to no rows, which sends
            // loadRunningApps to its ActivityManager fallback.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtils.printDebugStackTrace(e);
                }
            }
            if (process != null) {
                // The finally block runs on both the normal and the failed path, so the child
                // process is destroyed whenever exec succeeded.
                process.destroy();
            }
        }
        return topResult.toString();
    }

    /**
     * Parses the raw top output into a list of process data rows.
     *
     * <p>Each row after the header line is split into a String[] of columns.
     * Rows without exactly 10 columns and commands under /system/bin/ are filtered out.</p>
     *
     * @param topOutput the raw output string from {@code top}
     * @return list of parsed process rows (PID, CPU%, MEM, USER, COMMAND, etc.)
     */
    public static List<String[]> parseTopOutput(String topOutput) {
        // Runs of newlines count as one separator, so blank lines produce no rows.
        String[] split = topOutput.split("[\n]+");
        List<String[]> processes = new ArrayList<String[]>();
        // Lines before the first header containing PID, such as top's summary lines, are skipped.
        // Any line that contains PID only switches parsing on and is never added itself.
        boolean canParse = false;
        for (int i = 0; i < split.length; i++) {
            String process = split[i];
            if (process.indexOf("PID") == -1) {
                if (canParse) {
                    // Columns are split on runs of spaces after trimming. For example, "1234 0 3%
                    // S 20 1500K 800K fg u0_a77 com.example.app" gives ten fields, which
                    // loadRunningApps reads as pid [0], CPU [2], state [3], threads [4], memory
                    // [6], user [8] and name [9].
                    String[] result = process.trim().split("[ ]+");
                    // Rows with any other column count are dropped, because loadRunningApps reads
                    // up to index 9 without checking the length.
                    if (result.length == 10 && !result[9].startsWith("/system/bin/")) {
                        processes.add(result);
                    }
                }
            } else {
                canParse = true;
            }
        }
        return processes;
    }

    /**
     * Loads the list of running applications as a {@link io.reactivex.Flowable}.
     * <p>
     * This method reads the output of {@code top}, parses it, resolves app information
     * via {@link android.content.pm.PackageManager}, and emits each valid process
     * as an {@link AppProcessInfo} instance to the provided subscribers.
     * If nothing was emitted, running services or processes are queried instead.
     * Times out after 10 seconds.
     *
     * @param onNext      Called when a process is successfully parsed and emitted.
     * @param onError     Called on unexpected error.
     * @param onComplete  Called when all valid processes are emitted.
     * @param backupFlowable Publisher switched to when loading times out.
     * @return {@link io.reactivex.disposables.Disposable} representing the subscription.
     */
    public final Disposable loadRunningApps(final Consumer<AppProcessInfo> onNext, Consumer<Throwable> onError,
                                            Action onComplete, Publisher<AppProcessInfo> backupFlowable) {
        // BUFFER queues every emitted item until the subscriber takes it. The chain below
        // subscribes on the io scheduler and delivers on the main thread. It switches to
        // backupFlowable whenever 10 seconds pass without a new item, whether before the first
        // item or between two items.
        return Flowable.create(new FlowableOnSubscribe<AppProcessInfo>() {
            @Override
            public final void subscribe(FlowableEmitter<AppProcessInfo> emitter) {
                IgnoreListManager.getInstance();
                // The ignore list is matched exactly against ApplicationInfo.processName below.
                List<String> ignoredPackages = IgnoreListManager.getIgnoredPackages();
                List<AppProcessInfo> processInfos = new ArrayList<AppProcessInfo>();

                PackageManager pm = MyApplication.getInstance().getPackageManager();
                String topOutput = readTopOutput();
                List<String[]> splitOutput = parseTopOutput(topOutput);
                // Counts the items sent from top rows; zero selects the fallback path at the end.
                int emittedCount = 0;
                int splitOutputSize = splitOutput.size();
                for (int i = 0; i < splitOutputSize; i++) {
                    String[] result = splitOutput.get(i);
                    if (result[0] != null) {
                        ApplicationInfo info;
                        // Rows owned by the root, radio, system or shell users are skipped without
                        // a PackageManager lookup.
                        if (!result[8].equals("root") && !result[8].equals("radio") && !result[8].equals("system") && !result[8].equals("shell")) {
                            try {
                                // Column 9 is treated as a package name, and names that are not
                                // installed packages throw NameNotFoundException.
                                info = pm.getApplicationInfo(result[9], 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                LogUtils.printDebugStackTrace(e);
                                for (int p1 = 0; p1 < processInfos.size(); p1++) {
                                    if (processInfos.get(p1).user.equals(result[8])
                                            || processInfos.get(p1).processName.equals(result[9])) {
                                        if (result[2].replace("%", "").equals("0")) {
                                            processInfos.get(p1).cpuUsage = (processInfos.get(p1).cpuUsage + 1);
                                        } else {
                                            processInfos.get(p1).cpuUsage = (processInfos
                                                    .get(p1).cpuUsage
                                                    + Integer
                                                    .valueOf(result[2].replace("%", ""))
                                                    .intValue());
                                        }
                                        break;
                                    }
                                }
                                // A row whose name is not a package is never emitted.
                                continue;
                            }
                            if (info != null) {
                                AppProcessInfo processInfo = new AppProcessInfo();
                                // System apps are only flagged and never emitted; only the
                                // non-system branch below can send an item.
                                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    processInfo.isSystem = true;
                                } else {
                                    processInfo.processName = result[9];
                                    // These checks match substrings, so a process name is skipped
                                    // if it contains this app's package, "com.google.",
                                    // "inputmethod" or "com.android." anywhere, including in a
                                    // suffix after a colon.
                                    if (info.processName
                                            .contains(MyApplication
                                                    .getInstance()
                                                    .getPackageName())) {
                                        continue;
                                    }
                                    if (info.processName.contains("com.google.")) {
                                        continue;
                                    }
                                    if (info.processName.contains("inputmethod")) {
                                        continue;
                                    }
                                    if (info.processName
                                            .contains("com.android.")) {
                                        continue;
                                    }
                                    if (!ignoredPackages
                                            .contains(info.processName)) {
                                        // parseInt and valueOf throw on non-numeric text.
                                        // Flowable.create passes an exception thrown inside
                                        // subscribe to onError, which ends the whole scan.
                                        processInfo.pid = Integer
                                                .parseInt(result[0]);
                                        // The percent sign is stripped first, so "3%" becomes 3.
                                        processInfo.cpuUsage = Integer
                                                .valueOf(result[2].replace(
                                                        "%", ""));
                                        processInfo.state = result[3];
                                        processInfo.threadCount = result[4];
                                        // The memory column is converted by its suffix, checked in
                                        // the order M, K, G. K multiplies by 1000, M by 1000 ×
                                        // 1024 and G by 1000 × 1024 × 1024, so "800K" gives
                                        // 800,000 and "12M" gives 12,288,000. A number of 18 or
                                        // more characters, or one with no known suffix, gives 0.
                                        // parseLong accepts only whole numbers, so a value like
                                        // "1.5M" throws.
                                        if (result[6].indexOf("M") != -1) {
                                            if (result[6].replace("M", "")
                                                    .length() < 18) {
                                                processInfo.memory = Long
                                                        .parseLong(result[6]
                                                                .replace("M", ""))
                                                        * 1000
                                                        * 1024;
                                            } else {
                                                processInfo.memory = 0;
                                            }
                                        } else if (result[6].indexOf("K") != -1) {
                                            if (result[6].replace("K", "")
                                                    .length() < 18) {
                                                processInfo.memory = Long
                                                        .parseLong(result[6]
                                                                .replace("K", ""))
                                                        * 1000;
                                            } else {
                                                processInfo.memory = 0;
                                            }
                                        } else if (result[6].indexOf("G") != -1) {
                                            if (result[6].replace("G", "")
                                                    .length() < 18) {
                                                processInfo.memory = Long
                                                        .parseLong(result[6]
                                                                .replace("G", ""))
                                                        * 1000
                                                        * 1024
                                                        * 1024;
                                            } else {
                                                processInfo.memory = 0;
                                            }
                                        } else {
                                            processInfo.memory = 0;
                                        }
                                        processInfo.user = result[8];
                                        processInfo.appName = info.loadLabel(pm)
                                                .toString();
                                        // Only items actually emitted are counted, so rows
                                        // filtered out above do not prevent the fallback.
                                        ++emittedCount;
                                        emitter.onNext(processInfo);
                                    }
                                }
                            }
                        }
                    }
                }

                // The fallback runs whenever nothing was emitted: when top failed, and also when
                // top returned rows that were all filtered out.
                if (emittedCount == 0) {
                    // nothing could be read from top, fall back to the ActivityManager
                    ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                    PackageManager packageManager = MyApplication.getInstance().getPackageManager();
                    // Above API 23 running services are used, API 21 to 23 use AndroidProcesses,
                    // and older releases use getRunningAppProcesses.
                    if (Build.VERSION.SDK_INT > 23) {
                        IgnoreListManager.getInstance();
                        List<String> list = IgnoreListManager.getIgnoredPackages();
                        // Integer.MAX_VALUE asks for every running service, with no cap.
                        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                        // A null or empty service list completes with no items.
                        if (runningServices != null && runningServices.size() != 0) {
                            Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator();
                            Random random = new Random();
                            int count = 0;
                            while (iterator.hasNext()) {
                                AppProcessInfo appProcessInfo = new AppProcessInfo();
                                ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
                                // Unlike the top path, names containing "com.android." pass here.
                                // Names containing this app's package or "com.google." are
                                // skipped, then input methods and exact ignore-list matches.
                                if (!serviceInfo.process.contains(MyApplication.getInstance().getPackageName())
                                        && !serviceInfo.process.contains("com.google.")) {
                                    if (serviceInfo.process.contains("inputmethod")) {
                                        continue;
                                    }
                                    if (list.contains(serviceInfo.process)) {
                                        continue;
                                    }
                                    try {
                                        appProcessInfo.processName = serviceInfo.process;
                                        // The service's process name is looked up as a package. A
                                        // process name with a ":" suffix therefore has no match,
                                        // throws, and is skipped by the catch.
                                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(serviceInfo.process, 0);
                                        appProcessInfo.appName = applicationInfo.loadLabel(packageManager).toString();
                                        // Here cpuUsage is a random value from 0 to 4, not a
                                        // reading. ProcessAdapter2 draws 0 and 1 as low and 2 to 4
                                        // as stepped levels.
                                        appProcessInfo.cpuUsage = random.nextInt(5);
                                        // getTotalPrivateDirty reports kilobytes, so multiplying
                                        // by 1024 gives bytes; for example, 5120 becomes
                                        // 5,242,880.
                                        appProcessInfo.memory = (long) manager.getProcessMemoryInfo(new int[]{serviceInfo.pid})[0].getTotalPrivateDirty() * 1024;
                                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                            appProcessInfo.isSystem = true;
                                            // System apps are skipped after their lookups, so they
                                            // never count toward the limit.
                                            continue;
                                        }
                                        // The first 15 qualifying services are emitted; the next
                                        // one falls through to the break, which ends the loop.
                                        // Services are not merged by process, so a process with
                                        // several services can appear several times.
                                        if (count < 15) {
                                            count++;
                                            emitter.onNext(appProcessInfo);
                                            continue;
                                        }
                                    } catch (Exception e) {
                                        LogUtils.printDebugStackTrace(e);
                                        continue;
                                    }
                                    break;
                                }
                            }
                            // Returning here keeps the completion below from being sent a second
                            // time.
                            emitter.onComplete();
                            return;
                        }
                        emitter.onComplete();
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // For API 21 to 23, the list of running app processes comes from the
                            // AndroidProcesses library, one entry per process.
                            List<AndroidAppProcess> appProcesses = AndroidProcesses.getRunningAppProcesses();
                            int i = 0;
                            for (int i2 = 0; i2 < appProcesses.size(); i2++) {
                                AppProcessInfo ap = new AppProcessInfo();
                                try {
                                    // The lookup runs before the own-package check, so a failed
                                    // lookup for any process, this app's included, is logged and
                                    // skipped by the outer catch.
                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appProcesses.get(i2).getPackageName(), 0);
                                    if (!appProcesses.get(i2).getPackageName().contains(MyApplication.getInstance().getPackageName())) {
                                        ap.appName = applicationInfo.loadLabel(packageManager).toString();
                                        ap.processName = appProcesses.get(i2).getPackageName();
                                        ap.pid = appProcesses.get(i2).pid;
                                        if (!ap.processName.contains("inputmethod")) {
                                            try {
                                                // cpuUsage is the integer before the first ":" of
                                                // the cpu control-group text. If reading or parsing
                                                // fails, a random value from 0 to 4 is used instead.
                                                String cpuGroup = Cgroup.get(appProcesses.get(i2).pid).getGroup("cpu").toString();
                                                ap.cpuUsage = Integer.parseInt(cpuGroup.split(":")[0]);
                                            } catch (Exception e) {
                                                ap.cpuUsage = new Random().nextInt(5);
                                                LogUtils.printDebugStackTrace(e);
                                            }
                                            // System apps get no memory reading and are not
                                            // emitted.
                                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                                ap.isSystem = true;
                                            } else {
                                                ap.memory = (long) manager.getProcessMemoryInfo(new int[]{ap.pid})[0].getTotalPrivateDirty() * 1024;
                                                // Only the first 15 non-system apps are emitted; the
                                                // 16th breaks out of the loop.
                                                if (i < 15) {
                                                    i++;
                                                    emitter.onNext(ap);
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.printDebugStackTrace(e);
                                }
                            }
                            emitter.onComplete();
                            return;
                        }
                        // Below API 21, each package in a process's pkgList becomes its own entry.
                        // All of them report the memory of that whole process, because the lookup
                        // uses the process's pid.
                        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
                        Random random = new Random();
                        int count = 0;
                        for (ActivityManager.RunningAppProcessInfo pInfo : runningProcesses) {
                            for (String pkg : pInfo.pkgList) {
                                if (!pkg.contains(MyApplication.getInstance().getPackageName())) {
                                    AppProcessInfo processInfo = new AppProcessInfo();
                                    try {
                                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
                                        processInfo.appName = applicationInfo.loadLabel(packageManager).toString();
                                        processInfo.processName = pkg;
                                        if (!processInfo.processName.contains("inputmethod")) {
                                            // The random range here is 0 to 14, so values from 5
                                            // to 14 show as the high level in ProcessAdapter2.
                                            processInfo.cpuUsage = random.nextInt(15);
                                            processInfo.memory = (long) manager.getProcessMemoryInfo(new int[]{pInfo.pid})[0].getTotalPrivateDirty() * 1024;
                                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                                processInfo.isSystem = true;
                                            } else {
                                                if (count < 15) {
                                                    count++;
                                                    emitter.onNext(processInfo);
                                                } else {
                                                    // This break only leaves the package loop. The outer
                                                    // loop goes on, but with count at 15 every later
                                                    // non-system package hits this break too, so no more
                                                    // than 15 are emitted.
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.printDebugStackTrace(e);
                                    }
                                }
                            }
                        }
                        emitter.onComplete();
                    }
                } else {
                    // Every qualifying top row has already been emitted by this point.
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .timeout(10000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), backupFlowable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete);
    }
}
