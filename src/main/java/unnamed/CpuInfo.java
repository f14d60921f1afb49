/*
 * Every getter reads the files again on each call, and nothing is cached. readLine returns either
 * the first line of a file (when prefix is null) or the text after the colon on the first line
 * that starts with the prefix. It returns null on any failure. readMhz parses that text as kHz and
 * converts it to MHz.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the CPU's cores, frequencies (MHz) and model from /sys and /proc. A value that can't be
 * read is 0 (or Build.HARDWARE for the model).
 */
public final class CpuInfo {

    /**
     * Only cpu0's cpufreq folder is read, so every frequency comes from the first core.
     */
    private static final String FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

    private static String readLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (prefix == null) {
                    return line.trim();
                }
                // The colon must come after at least one character, so "Hardware : X" yields "X".
                if (line.startsWith(prefix) && line.indexOf(':') > 0) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // not readable on this device
        }
        return null;
    }

    private static int readMhz(String file) {
        try {
            // 1800000 kHz gives 1800. A null line makes parseInt throw, and the catch turns that
            // into 0.
            return Integer.parseInt(readLine(FREQ + file, null)) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getCoreCount() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File cpu : cpus) {
                // Only "cpu" followed by digits counts, so entries like cpufreq or cpuidle are
                // skipped, and cpu0 to cpu7 give 8.
                if (cpu.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        // Falls back to the JVM's processor count when the folder can't be listed or holds no
        // match.
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    public static int getMinCpuFreq() {
        return readMhz("cpuinfo_min_freq");
    }

    public static int getMaxCpuFreq() {
        return readMhz("cpuinfo_max_freq");
    }

    public static int getCurrentCpuFreq() {
        return readMhz("scaling_cur_freq");
    }

    public static String getCpuModel() {
        // The Hardware line is tried first, then the "model name" line.
        String model = readLine("/proc/cpuinfo", "Hardware");
        if (model == null) {
            model = readLine("/proc/cpuinfo", "model name");
        }
        return model != null ? model : Build.HARDWARE;
    }

    /**
     * This method and the two below are plain aliases of getCpuModel, getMinCpuFreq and
     * getMaxCpuFreq.
     */
    public static String getCpuName() {
        return getCpuModel();
    }

    public static int getMinFrequency() {
        return getMinCpuFreq();
    }

    public static int getMaxFrequency() {
        return getMaxCpuFreq();
    }
}
