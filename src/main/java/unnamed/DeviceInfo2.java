/*
 * Reports device memory: available bytes come from the system ActivityManager, and total bytes are
 * parsed from the first line of /proc/meminfo. It also holds fixed lists of su binary paths and
 * superuser app paths.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo2 {

    public static String tag = DeviceInfo2.class.getSimpleName();
    /**
     * Fixed filesystem paths where an su binary may be found.
     */
    public static final String suBinaryPaths[] = new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su", "/system/usr/we-need-root/su-backup", "/system/xbin/mu"};
    public static final String superuserAppPaths[] = new String[]{"/system/apps/Superuser", "/system/apps/Busybox", "/system/apps/.tmpsu", "/system/apps/Titanium", "/system/apps/busybox", "/system/apps/chainfire", "/system/apps/daemonsu", "/system/apps/greenify", "/system/apps/noshufou", "/system/apps/rootcloak", "/system/apps/substrate", "/system/apps/supersu", "/system/apps/superuser", "/system/apps/titanium", "/system/apps/xposed"};


    /**
     * Returns the available memory in bytes, as reported by ActivityManager.MemoryInfo.availMem.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /** Reads MemTotal (in kB) from /proc/meminfo and returns it in bytes. */
    public static long getTotalMemory() {
        String s = "/proc/meminfo";
        BufferedReader bufferedReader = null;
        String[] array = null;
        long n = 0L;
        try {
            FileReader fileReader = new FileReader(s);
            bufferedReader = new BufferedReader(fileReader, 8192);
            s = bufferedReader.readLine();
            // For example, "MemTotal: 3915812 kB" splits into three tokens, so the second token
            // 3915812 becomes n, and the method returns 4009791488 bytes.
            array = s.split("\\s+");
            n = Long.valueOf(array[1]).intValue();
            bufferedReader.close();
        } catch (IOException e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ex) {
            }
        }
        return n * 1024L;
    }
}
