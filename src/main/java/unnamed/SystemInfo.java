/*
 * Collects device-state helpers around one context: battery status through the sticky broadcast,
 * the Wi-Fi MAC address behind a permission check, external storage state, total and free memory,
 * and screen brightness. The constructor reads five battery strings from the application's
 * resources rather than from the passed context, and creates the PermissionChecker that DeviceInfo
 * also uses. The memory readers use ActivityManager from API 16 and parse /proc/meminfo before
 * that.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.drarilia.avsantivirus.base.MyApplication;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class SystemInfo {

    final String titleText;
    final String summaryText;
    final String connectionText;
    final String statusText;
    final String hintText;
    Context context;
    PermissionChecker permissionChecker;

    private final String defaultState = "cold";
    private final String unspecifiedFailure = "Unspecified failure";
    private final String chargingAc = "Charging via AC";
    private final String chargingUsb = "Charging via USB";
    private final String chargingWireless = "Wireless";
    private final String unknownSource = "Unknown Source";
    private final String normalMode = "Normal";
    private final String silentMode = "Silent";
    private final String vibrateMode = "Vibrate";
    private final String gsmNetwork = "GSM";
    private final String cdmaNetwork = "CDMA";
    private final String unknownNetwork = "Unknown";
    private final String network2g = "2G";
    private final String network3g = "3G";
    private final String network4g = "4G";
    private final String networkWifi = "WiFi";
    private final String unknownValue = "unknown";

    public SystemInfo(Context context) {
        // MyApplication.getInstance() must already be set when this constructor runs, since each
        // string is loaded through it.
        this.titleText = MyApplication.getInstance().getResources().getString(R.string.battery_title);
        this.summaryText = MyApplication.getInstance().getResources().getString(R.string.battery_summary);
        this.connectionText = MyApplication.getInstance().getResources().getString(R.string.battery_connected);
        this.statusText = MyApplication.getInstance().getResources().getString(R.string.battery_status);
        this.hintText = MyApplication.getInstance().getResources().getString(R.string.battery_hint);
        this.context = context;
        this.permissionChecker = new PermissionChecker(context);
    }

    /**
     * Registering with a null receiver registers nothing and just returns the last sticky
     * ACTION_BATTERY_CHANGED intent, or null if none has been sent.
     */
    final Intent getBatteryIntent() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(null, filter);
    }


    public final String getWifiMacAddress(Context context) {
        // Throws rather than returning null when ACCESS_WIFI_STATE is missing, so callers such as
        // DeviceInfo fail unless the permission is granted.
        if (!permissionChecker.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            throw new RuntimeException("Access Wifi state permission not granted!");
        }
        // Uses the context argument rather than the stored one for the Wi-Fi service.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static boolean isExternalStorageMounted() {
        // Only the plain mounted state counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public final long getTotalMemory() {
        long mTotalMemory = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // totalMem is in bytes.
            mTotalMemory = mi.totalMem;
        } else {
            final String proc = "/proc/meminfo";
            try {
                RandomAccessFile reader = new RandomAccessFile(proc, "r");
                String load = reader.readLine();
                // The first line is MemTotal, whose value /proc/meminfo gives in kB: "MemTotal:
                // 2048000 kB" strips to "2048000", so this path returns kilobytes where the API 16
                // path returns bytes.
                load = load.replaceAll("\\D+", "");
                mTotalMemory = Integer.parseInt(load);
                reader.close();
            } catch (IOException e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception ignored) {
                }
            }
        }
        return mTotalMemory;
    }

    public static long getAvailableMemory(Context context) {
        long mAvailableMemory = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            mAvailableMemory = mi.availMem;
        } else {
            final String proc = "/proc/meminfo";
            try {
                RandomAccessFile reader = new RandomAccessFile(proc, "r");
                // Skips the MemTotal line; the second line is MemFree, parsed the same way and
                // also in kB.
                reader.readLine();
                String load = reader.readLine();
                load = load.replaceAll("\\D+", "");
                mAvailableMemory = Integer.parseInt(load);
                reader.close();
            } catch (IOException e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception ignored) {
                }
            }
        }
        return mAvailableMemory;
    }

    public static int getScreenBrightness(Context context) {
        // 255 is returned when the setting is missing or the read throws for any other reason.
        int brightness = 255;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ignored) {
        }
        return brightness;
    }
}
