/*
 * Gathers a snapshot of device facts in one constructor pass: constants from android.os.Build, the
 * screen density bucket and pixel size, the telephony device ID, Wi-Fi state and MAC address,
 * multitouch support, brightness and a display name. A SystemInfo built from the same context
 * supplies the context, the permission checker and the MAC and brightness helpers. No method
 * refreshes the fields afterwards, so they hold the values read at construction.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo {
    private String osVersion;
    private String codename;
    private String fingerprint;
    private String hardware;
    private String radioVersion;
    private String board;
    private String buildDisplay;
    private String brand;
    private String host;
    private long buildTime;
    private String user;
    private String serial;
    private String language;
    private int sdkInt;
    public String deviceId;
    public int screenHeight, screenWidth, brightness;
    public boolean wifiEnabled;
    public String densityBucket;
    public String macAddress;
    public boolean multitouch;
    private String deviceName;
    private String deviceName2;
    public String manufacturer;
    public String model;
    public String product;
    public String release;

    public DeviceInfo(Context context) {
        SystemInfo systemInfo = new SystemInfo(context);
        String densityBucket;
        WindowManager wm;
        Display display;

        osVersion = Build.VERSION.RELEASE;
        codename = Build.VERSION.CODENAME;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        product = Build.PRODUCT;
        fingerprint = Build.FINGERPRINT;
        hardware = Build.HARDWARE;
        radioVersion = Build.getRadioVersion();
        deviceName2 = Build.DEVICE;
        board = Build.BOARD;
        buildDisplay = Build.DISPLAY;
        brand = Build.BRAND;
        host = Build.HOST;
        buildTime = Build.TIME;
        user = Build.USER;
        serial = Build.SERIAL;
        release = Build.VERSION.RELEASE;
        language = Locale.getDefault().getLanguage();
        sdkInt = Build.VERSION.SDK_INT;

        DisplayMetrics displayMetrics = systemInfo.context.getResources().getDisplayMetrics();
        // Only the four exact dpi constants map to a bucket; any other density, such as 420 or 480
        // dpi, falls to "other".
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityBucket = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityBucket = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityBucket = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityBucket = "xhdpi";
                break;
            default:
                densityBucket = "other";
                break;
        }
        this.densityBucket = densityBucket;
        wm = (WindowManager) systemInfo.context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        int mHeight;
        // HONEYCOMB_MR1 is API 12, so Display.getSize is used from API 13 on, and the deprecated
        // getHeight before that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point mSize = new Point();
            display.getSize(mSize);
            mHeight = mSize.y;
        } else {
            mHeight = display.getHeight();
        }
        screenHeight = mHeight;

        wm = (WindowManager) systemInfo.context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        int mWidth;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point mSize = new Point();
            display.getSize(mSize);
            mWidth = mSize.x;
        } else {
            mWidth = display.getWidth();
        }
        screenWidth = mWidth;

        TelephonyManager telephonyManager;
        String deviceId;
        // Without READ_PHONE_STATE the telephony service is never touched and deviceId stays null;
        // a SecurityException thrown despite the grant also yields null.
        if (!systemInfo.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            deviceId = null;
        } else {
            telephonyManager = (TelephonyManager) systemInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // From API 29 only privileged apps may read it.
                deviceId = null;
            }
        }
        this.deviceId = deviceId;

        WifiManager wifiMan = (WifiManager) systemInfo.context.getSystemService(Context.WIFI_SERVICE);
        // isWifiEnabled reports whether the Wi-Fi radio is switched on, not whether it is
        // connected to a network.
        wifiEnabled = wifiMan.isWifiEnabled();

        // getWifiMacAddress throws a RuntimeException when ACCESS_WIFI_STATE is not granted, and
        // nothing here catches it, so the whole constructor fails in that case.
        macAddress = systemInfo.getWifiMacAddress(context);
        multitouch = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        macAddress = systemInfo.getWifiMacAddress(context);
        // Falls back to 255 when the brightness setting cannot be read.
        brightness = SystemInfo.getScreenBrightness(context);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker in the name: manufacturer "Maker" with model "Phone 2" gives
        // "Maker Phone 2", while model "Maker Phone 2" stays as it is; the prefix test is
        // case-sensitive.
        if (!model.startsWith(manufacturer)) {
            deviceName = manufacturer + " " + model;
        } else {
            deviceName = model;
        }
    }
}
