package unnamed;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils {
    private static boolean debugEnabled;

    /**
     * Formats the message with String.format(format, args) if debug is enabled
     * and arguments are given. The formatted text is not output.
     *
     * @param format the text to format
     * @param args   the arguments format into message
     */
    public static void debugLog(final String format, final Object... args) {
        // Formatting happens only when debug is on and at least one argument is given.
        if (debugEnabled && args.length != 0) {
            String.format(format, args);
        }
    }
    /**
     * Every numeric entry under /proc is a pid directory. Each one is checked, and only Android
     * app processes are kept.
     */
    public static List<AndroidAppProcess> listRunningProcesses() {
        // Get a list of the running apps
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();

        File dir = new File("/proc/");
        File files[] = dir.listFiles();
        new StringBuilder("~~~~~~~~~~~~~~listFiles files: ").append(files.length);
        for (File file : files) {
            new StringBuilder("~~~~~~~~~~~~~~getRunningAppProcesses->file name: ").append(file.getName());
            if (file.isDirectory()) {
                int pid;
                try {
                    // Non-numeric entries such as self are not processes and are skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    // This is not a process folder
                    LogUtils.printDebugStackTrace(e);
                    continue;
                }

                try {
                    // Processes that are not Android apps, or whose /proc files cannot be read,
                    // are left out rather than failing the whole list.
                    processes.add(new AndroidAppProcess(pid));
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                    LogUtils.printDebugStackTrace(e);
                } catch (IOException e) {
                    ProcessUtils.debugLog( "Error reading from /proc/%d.", pid);
                    LogUtils.printDebugStackTrace(e);
                }
            }
        }
        return processes;
    }
}
