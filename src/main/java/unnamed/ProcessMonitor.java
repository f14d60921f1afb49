/*
 * Builds a list of running third-party app processes, each with its share of accumulated CPU time.
 * getProcesses runs top once and parses its rows. It keeps processes of installed non-system apps
 * other than this one, and reads each kept process's ticks from /proc/<pid>/stat. If no row
 * survives, it falls back by API level to running services, the process-lister library or
 * ActivityManager. Weights are summed into totalUsage, turned into percentages, merged by app
 * label in processMap and appended to processes. getProcesses clears neither collection, and only
 * the fallbacks reset totalUsage.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.drarilia.avsantivirus.base.MyApplication;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Process Monitor
 *
 */
public final class ProcessMonitor {

    /**
     * The merged results are appended here, and this same list is what getProcesses returns.
     */
    public List<ItemInfo> processes = new ArrayList<>();
    /**
     * Keyed by the app label in description; the first entry stored for a label absorbs the
     * weights of later entries with that label.
     */
    public HashMap<String, ItemInfo> processMap = new HashMap();
    /**
     * This is the denominator of every percentage. When it is zero, the double divisions give NaN
     * or infinity, and the int casts turn those into 0 or Integer.MAX_VALUE.
     */
    public int totalUsage;

    /**
     * Gets a list of running processes
     *
     * @return the running processes, merged by label
     */
    public final List<ItemInfo> getProcesses(Context context) {
        List<ItemInfo> tmpList = new ArrayList<>();

        PackageManager pm = MyApplication.getInstance().getPackageManager();
        // runTopCommand returns "" on any failure. The parser then yields no rows and the fallback
        // path below runs.
        Object b = runTopCommand();

        List<String[]> list = parseTopOutput((String) b);

        ArrayList processNames = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String[] stringArray = list.get(i);
            if (stringArray[0] != null) {
                ApplicationInfo applicationInfo;
                // In a kept ten-column row, column 0 is the PID, column 8 the user and column 9
                // the package or process name. Rows owned by root, radio, system or shell are
                // skipped.
                String user = stringArray[8];
                if (user.equals("root") || user.equals("radio") || user.equals("system") || user.equals("shell")) {
                    continue;
                }
                String pkg = stringArray[9];
                try {
                    // Resolving the name as a package drops rows that are not installed apps; a
                    // failed lookup is logged and the row skipped.
                    applicationInfo = pm.getApplicationInfo(pkg, 0);
                    if (applicationInfo == null) continue;
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.printDebugStackTrace(e);
                    continue;
                }

                ItemInfo processInfo = new ItemInfo();

                boolean isSystemApp = false;
                isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                if (!isSystemApp) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(applicationInfo.processName);
                    processInfo.title = stringArray[9];
                    processInfo.label = applicationInfo.processName;
                    // Excludes this app's own processes, including any whose process name merely
                    // contains the package name, such as a ":service" sub-process.
                    if (applicationInfo.processName.contains(MyApplication.getInstance().getPackageName())) {
                        continue;
                    }
                    // The weight is the process's total ticks since it started, not a current
                    // rate.
                    processInfo.weight = readCpuTicks(Integer.parseInt(stringArray[0]));
                    processInfo.description = applicationInfo.loadLabel(pm).toString();
                    // Only rows kept below count toward the total.
                    // The first row for each label wins. Later rows with the same label are
                    // dropped without adding their ticks to it.
                    if (!processNames.contains(processInfo.description)) {
                        processNames.add(processInfo.description);
                        tmpList.add(processInfo);
                        totalUsage += processInfo.weight;
                    }
                }
            }
        }

        // Each fallback resets totalUsage and sums only its own entries. Those entries still lack
        // labels and percentages, which the loop below fills in.
        if (tmpList.size() == 0) {
            // top gave nothing usable, fall back to a source that fits the API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tmpList = getProcessesFromServices(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tmpList = getProcessesFromProcessLister(context);
            } else {
                tmpList = getProcessesFromRunningApps(context);
            }
        }

        // The second pass re-resolves each package, skipping any that can no longer be found. It
        // sets the label, marks checked from the system flag, computes the percentage and merges
        // duplicates by label.
        for (ItemInfo process : tmpList) {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = pm.getApplicationInfo(process.title, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.printDebugStackTrace(e);
                continue;
            }
            process.description = applicationInfo.loadLabel(pm).toString();
            // An empty label falls back to the package name in title.
            if (TextUtils.isEmpty(process.description)) {
                process.description = process.title;
            }
            // On the top path system apps were filtered out earlier, so checked is false there.
            // Entries from the fallbacks can come out true.
            process.checked = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
            // Example: a weight of 30 out of a totalUsage of 120 gives 25.0, so path is "25.00"
            // and type is 25.
            process.path = formatPercent(process.weight * 100.0 / totalUsage);
            process.type = (int) (process.weight * 100.0 / totalUsage);
            // Later entries with an existing label add their weight to the stored entry and
            // recompute its figures, and are not stored themselves. Example: two "Maps" entries
            // with weights 10 and 20 out of 60 leave one entry with 30, "50.00" and 50.
            if (processMap.containsKey(process.description)) {

                ItemInfo proc = processMap.get(process.description);
                proc.weight += process.weight;
                proc.path = formatPercent(proc.weight * 100.0 / totalUsage);
                proc.type = (int) (proc.weight * 100.0 / totalUsage);
                continue;
            }
            processMap.put(process.description, process);
        }
        // Values come in HashMap iteration order, and the comparator keeps that order.
        processes.addAll(processMap.values());
        Collections.sort(processes, new ProcessComparator());
        return processes;
    }

    private static String runTopCommand() {
        Process process = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // "-n 1" makes top print one iteration and exit, so the read loop ends at end of
            // stream. Each line gets " \n" appended, which the parser splits on.
            process = Runtime.getRuntime().exec("/system/bin/top -n 1");
            // 获取命令执行后的结果
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            while (true) {
                String string2 = bufferedReader.readLine();
                if (string2 == null) break;
                stringBuilder.append(string2 + " \n");
            }
            bufferedReader.close();

            return stringBuilder.toString();

        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {
            }

            // Any exception yields an empty string; the finally block destroys the top process on
            // both paths.
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Lines before the first one containing "PID" are treated as header and ignored. After that, a
     * line is trimmed (dropping the appended space) and split on runs of spaces. It is kept only
     * when it has exactly ten columns and column 9 does not start with "/system/bin/". Example:
     * "1234 0 0% S 10 1000K 200K fg u0_a12 some.pkg" has ten fields and is kept.
     */
    private static List<String[]> parseTopOutput(String string) {
        List<String[]> list = new ArrayList();
        int isHeaderProcessed = 0;
        String[] string2 = string.split("[\n]+");
        int i = 0;
        while (i < string2.length) {
            String s = string2[i];
            // Any later line containing "PID" also just sets the flag again and is never parsed as
            // a row.
            if (s.indexOf("PID") == -1) {
                if (isHeaderProcessed == 1) {
                    String[] stringArray = s.trim().split("[ ]+");
                    if (stringArray.length == 10 && !stringArray[9].startsWith("/system/bin/")) {
                        list.add(stringArray);
                    }
                }
            } else {
                isHeaderProcessed = 1;
            }

            ++i;
        }
        return list;
    }

    /**
     * Fetch processes from services.
     */
    private List<ItemInfo> getProcessesFromServices(Context context) {

        totalUsage = 0;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit asks for every running service.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        List<ItemInfo> procList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        if (runningServices != null && runningServices.size() != 0) {
            Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator();

            Random random = new Random();
            HashMap<String, ItemInfo> tmpMap = new HashMap<>();

            while (iterator.hasNext()) {
                ItemInfo procInfo = new ItemInfo();
                try {
                    ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
                    // Here each weight is a random number from 0 to 19 rather than a measured
                    // value.
                    long weight = random.nextInt(20);
                    ApplicationInfo appInfo = pm.getApplicationInfo(serviceInfo.service.getPackageName(), 0);
                    procInfo.title = appInfo.packageName;
                    procInfo.description = appInfo.loadLabel(pm).toString();
                    procInfo.label = serviceInfo.process;
                    procInfo.weight = weight;

                    // Entries whose process name equals this app's package are excluded. Once 15
                    // entries are collected, the loop keeps iterating but adds nothing more.
                    if (!procInfo.label.equals(context.getPackageName()) && procList.size() < 15) {
                        // There can be multiple services per app so we check to make sure we dont add duplicates
                        if (!tmpMap.containsKey(procInfo.description)) {
                            totalUsage += procInfo.weight;
                            tmpMap.put(procInfo.description, procInfo);
                            procList.add(procInfo);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.printDebugStackTrace(e);
                }
            }
        }

        return procList;
    }

    /**
     * Get a list of running apps
     */
    private List<ItemInfo> getProcessesFromRunningApps(Context context) {
        totalUsage = 0;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Each entry is named after the first package in its pkgList, and its weight comes from
        // /proc.
        List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
        List<ItemInfo> procList = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            long weight = readCpuTicks(info.pid);
            String[] pkgList = info.pkgList;
            ItemInfo procInfo = new ItemInfo();
            procInfo.title = pkgList[0];
            // This app is excluded only when that first package equals its package name exactly.
            if (!context.getPackageName().equals(procInfo.title)) {
                procInfo.weight = weight;
                totalUsage += procInfo.weight;
                procList.add(procInfo);
            }
        }

        return procList;
    }

    /**
     * Fetch processes from Process lister library
     */
    private List<ItemInfo> getProcessesFromProcessLister(Context context) {
        totalUsage = 0;
        List<ItemInfo> procList = new ArrayList<>();
        List<AndroidAppProcess> pids = AndroidProcesses.getRunningAppProcesses();
        for (AndroidAppProcess p : pids) {
            ItemInfo procInfo = new ItemInfo();
            // Ticks are read by PID; an unreadable stat file gives a weight of 0.
            long weight = readCpuTicks(p.pid);
            procInfo.weight = weight;
            procInfo.title = p.getPackageName();
            if (!context.getPackageName().equals(procInfo.title)) {
                totalUsage += procInfo.weight;
                procList.add(procInfo);
            }
        }
        return procList;
    }

    /**
     * Gets the CPU ticks for a process
     */
    private static long readCpuTicks(int pid) {
        // Reads the whole stat file into memory in 1024-byte chunks. On any read failure stat
        // stays null and the result is 0.
        FileInputStream fis = null;
        String stat = null;
        try {
            fis = new FileInputStream("/proc/" + pid + "/stat");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            int read;
            while ((read = fis.read(buffer)) != -1) {
                byteArrayStream.write(buffer, 0, read);
            }
            stat = new String(byteArrayStream.toString());
            byteArrayStream.close();
        } catch (FileNotFoundException e) {
            LogUtils.printDebugStackTrace(e);
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.printDebugStackTrace(e);
                }
            }
        }


        long cpuTicks = 0;
        if (stat != null) {
            // Splitting on single spaces makes tokens 13 to 16 the utime, stime, cutime and cstime
            // fields of /proc/<pid>/stat. Example: 120, 30, 0 and 0 sum to 150 ticks.
            String[] tokens = stat.split(" ");
            if (tokens != null && tokens.length >= 17) {
                long utime = parseLongOrZero(tokens[13]);
                long stime = parseLongOrZero(tokens[14]);
                long cutime = parseLongOrZero(tokens[15]);
                long cstime = parseLongOrZero(tokens[16]);
                cpuTicks = utime + stime + cutime + cstime;
            }
        }

        return cpuTicks;
    }

    private static long parseLongOrZero(String s) {
        // A null string gives 0. Non-numeric text makes Long.valueOf throw NumberFormatException,
        // which is not caught here.
        return (s != null) ? Long.valueOf(s).longValue() : 0L;
    }

    private static String formatPercent(double f) {
        // Values under 0.01 are raised to 0.01, so a share never shows as zero. NaN fails the
        // comparison and is not clamped. Examples: 0.004 gives "0.01" and 12.3456 gives "12.35"
        // under HALF_UP.
        if (f < 0.01D) {
            f = 0.01D;
        }
        // The formatter uses the default locale, so the decimal separator can be a comma. With
        // grouping off, 1234.5 gives "1234.50".
        NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
        localNumberFormat.setMaximumFractionDigits(2);
        localNumberFormat.setMinimumFractionDigits(2);
        localNumberFormat.setRoundingMode(RoundingMode.HALF_UP);
        localNumberFormat.setGroupingUsed(false);
        return localNumberFormat.format(f);
    }

}
