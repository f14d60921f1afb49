package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.drarilia.avsantivirus.base.MyApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * MemoryUtils provides helper methods to query and manage memory usage.
 */
public final class MemoryUtils {

    /**
     * Returns the memory currently available on the device in bytes.
     *
     * @param context application context
     * @return available memory in bytes
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * Returns the total RAM installed on the device in bytes.
     * Read from the first line of /proc/meminfo; 0 if that fails.
     *
     * @return total memory in bytes
     */
    public static long getTotalMemory() {
        long initialMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8 * 1024);
            // The first line is read as a label followed by a kB figure, so index 1 after
            // splitting on whitespace is the figure.
            String[] arrayOfString = bufferedReader.readLine().split("\\s+");
            // Integer.valueOf throws on a missing or non-numeric figure. The catch then leaves the
            // total at 0.
            int result = Integer.valueOf(arrayOfString[1]);
            initialMemory = result;
            bufferedReader.close();
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ex) {
            }
        }
        // kB to bytes; for example, 3,882,736 becomes 3,975,921,664.
        return (initialMemory * 1024);
    }

    /**
     * Kills a background process by package name.
     *
     * @param packageName the name of the package to kill
     */
    public static void killProcess(String packageName) {
        // Null or empty names are ignored.
        if (packageName != null && !packageName.isEmpty()) {
            ActivityManager am = (ActivityManager) MyApplication.getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            am.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Kills the processes of running services other than this app's and tries
     * to force-stop their packages using reflection.
     *
     * @param context application context
     */
    public static void forceStopBackgroundApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are examined.
        final List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo info : infos) {
            String littleStr = info.process;
            // Processes of this app's package, with or without a colon suffix, are skipped.
            if (!info.process.split(":")[0].equals(MyApplication.getInstance().getPackageName())) {
                try {
                    // A process name like pkg:remote is cut at the colon, because both kill calls
                    // take a package name.
                    if (littleStr.indexOf(":") != -1) {
                        littleStr = littleStr.split(":")[0];
                    }

                    // The background kill runs before the reflective calls, so it still takes
                    // effect when forceStopPackage cannot be found or invoked.
                    am.killBackgroundProcesses(littleStr);
                    Method method = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
                    method.setAccessible(true);
                    // If this throws, the second lookup below is skipped and the loop moves on to
                    // the next service.
                    method.invoke(am, littleStr);

                    ActivityManager am2 = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);

                    Class<?> amClass = Class.forName("android.app.ActivityManager");
                    Method mthd = amClass.getMethod("forceStopPackage", String.class);
                    mthd.invoke(am2, littleStr);
                } catch (Exception e) {
                    LogUtils.printDebugStackTrace(e);
                }
            }
        }
    }

    /**
     * Returns the current memory usage as a percentage.
     *
     * @param context application context
     * @return percentage of used memory
     */
    public static int getMemoryUsagePercent(Context context) {
        long avail = getAvailableMemory(context);

        // Both figures are truncated to whole megabytes before the ratio. For example, 3792 MB
        // total and 1200 MB available give 68.
        int availableMemory = (int) (avail / (1024 * 1024));
        int memoryMegas = (int) (getTotalMemory() / (1024 * 1024));
        // A total of 0 with memory available makes the float division negative infinity, which the
        // cast turns into Integer.MIN_VALUE.
        return (int) ((memoryMegas - availableMemory) * 1.0f / memoryMegas * 100f);
    }


}
