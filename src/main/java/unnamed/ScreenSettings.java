/*
 * Static helpers over system display and location settings. Most of them reach the system through
 * MyApplication's instance; setScreenBrightness uses the Context passed in instead. They read the
 * brightness (125 when unset) and whether automatic mode is on, set the brightness for both the
 * current window and the system setting, switch automatic mode to manual, check the GPS provider,
 * and format a duration as seconds or minutes.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.drarilia.avsantivirus.base.MyApplication;

public final class ScreenSettings {

    /**
     * 获取屏幕的亮度
     */
    public static int getScreenBrightness() {
        return Settings.System.getInt(MyApplication.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * 判断是否处于自动调节的模式
     */
    public static boolean isAutoBrightnessEnabled() {
        // When the mode setting is missing, the exception is logged and false is returned.
        boolean result = false;
        ContentResolver cr = MyApplication.getInstance().getContentResolver();
        try {

            if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                result = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.printDebugStackTrace(e);
        }

        return result;
    }

    /**
     * 设置亮度, valid: 0 ~ 255
     */
    public static void setScreenBrightness(Context context, int value) {

        // context must be an Activity, or the cast throws ClassCastException. The window value is
        // value/255, so 128 gives about 0.502. The window is updated first, so the change shows
        // even if the system write fails. A failing putInt, for example a SecurityException
        // without the write-settings permission, is only logged.
        Window localWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        float f = value / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
    }

    public static void disableAutoBrightness() {
        ContentResolver cr = MyApplication.getInstance().getContentResolver();
        try {
            // The mode is written only when it is currently automatic. A missing setting or a
            // failed write is logged.
            if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }

    }

    public static boolean isGpsEnabled() {
        LocationManager localLocationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // "gps" is the value of LocationManager.GPS_PROVIDER.
        boolean bool = localLocationManager.isProviderEnabled("gps");
        return bool;
    }

    public static String formatDuration(float seconds) {

        // The input is divided by 1000 to get seconds, so it is taken in milliseconds. Values
        // below 60000 give whole seconds, such as 45000 giving "45s". Larger values give truncated
        // minutes: 60000 gives "1m" and 150000 gives "2m".
        if (seconds < 60000.0F) {
            return (int) (seconds / 1000.0F) + "s";
        } else {
            int minutes = (int) (seconds / 1000.0F / 60.0F);
            return minutes + "m";
        }
    }
}
