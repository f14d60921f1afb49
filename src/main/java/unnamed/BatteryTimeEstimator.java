/*
 * Estimates remaining battery time in milliseconds from the charge level, then formats it as hour
 * and minute strings. estimateRemainingMillis scales a 24-hour budget by the level and moves it up
 * or down for Wi-Fi state, ringer mode and screen brightness. It creates the shared WifiHolder,
 * AudioHelper and BrightnessReader singletons on first use and floors the result at one minute.
 * The two format methods take that millisecond value.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class BatteryTimeEstimator {
    private static long accumulatedBatteryLifeMs = 24 * 60 * 60 * 1000; //24小时电量计时，换算为毫秒
    private static long connectivityRate = 6000 * 1000;   //通信功耗速率 6000秒
    private static long brightnessRate = 6000 * 1000;     //亮度功耗速率 6000秒

    public static long estimateRemainingMillis(Context context, int batteryLevel) {
        // Example: level 50 gives 86,400,000 × 0.5 = 43,200,000 ms, which is 12 hours.
        long afterBatteryLevel = (long) (accumulatedBatteryLifeMs * batteryLevel * 1f / 100);   //根据当前电量换算的余量时间
        if (WifiHolder.INSTANCE == null) {
            WifiHolder.INSTANCE = new WifiHolder(context);
        }                                                                           //判断wifi是否打开
        long afterConnectivity;
        // Each adjustment is 6,000,000 ms scaled by the level, so at level 50 it is 3,000,000 ms.
        // It is subtracted when Wi-Fi is on and added when it is off.
        if (WifiHolder.INSTANCE.wifiManager.isWifiEnabled()) {
            afterConnectivity = (long) (afterBatteryLevel - connectivityRate * 1f * batteryLevel / 100);  //当处于通信状态时，余量时间会减去相对应的理论功耗，作为当前余量时间
        } else {
            afterConnectivity = (long) (afterBatteryLevel + connectivityRate * 1f * batteryLevel / 100);  //否则，处于相反的情况
        }

        if (AudioHelper.INSTANCE == null) {
            AudioHelper.INSTANCE = new AudioHelper(context);
        }
        long afterAudio;
        // A non-silent ringer subtracts the same connectivityRate-based amount, and a silent one
        // adds it, so at level 50 with Wi-Fi on and sound on the running total is 37,200,000 ms.
        if (AudioHelper.INSTANCE.mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            afterAudio = (long) (afterConnectivity - connectivityRate * 1f * batteryLevel / 100);
        } else {
            afterAudio = (long) (afterConnectivity + connectivityRate * 1f * batteryLevel / 100);
        }

        if (BrightnessReader.INSTANCE == null) {
            BrightnessReader.INSTANCE = new BrightnessReader(context);
        }
        BrightnessReader bHelper = BrightnessReader.INSTANCE;
        int percent = 0;
        // Brightness becomes a percent rounded up to a multiple of 10. A reading of 140 gives
        // 54.9, truncated to 54, then raised to 60; 128 gives 50.2, truncated to 50, which is
        // already a multiple and is kept.
        if (bHelper.getBrightness() == 255) {
            percent = 100;
        } else {
            float f = (float) bHelper.getBrightness() * 100 / 255;
            f /= 10;
            f *= 10;
            int t = (int) f;
            if (t % 10 != 0) {
                // round up to the next multiple of 10
                percent = t / 10 * 10 + 10;
            } else {
                percent = (int) ((float) bHelper.getBrightness() * 100 / 255 / 10 * 10);
            }
        }
        // Shifting by 20 makes brightness under 20% add time and brightness over it remove time:
        // 60 becomes 40 and costs 2,400,000 ms, while 10 becomes -10 and adds 600,000 ms.
        percent -= 20;
        long afterBrightness = afterAudio - (long) (percent * brightnessRate * 1f / 100);

        // The estimate never goes below 60,000 ms.
        if (afterBrightness <= 60 * 1000) {
            afterBrightness = 60 * 1000;
        }

        return afterBrightness;
    }

    /**
     * Whole hours, truncated and zero-padded to two digits: 37,200,000 ms is 10.33 hours and gives
     * "10", and 5,400,000 ms gives "01".
     */
    public static String formatHours(long remainingTime) {
        int hours = (int) (remainingTime * 1f / (60 * 60 * 1000));
        return hours == 0 ? "00" : (hours < 10 ? "0" + hours : String.valueOf(hours));
    }

    /**
     * Minutes left after the whole hours are removed. A result of 0 or less becomes "01" and 1 to
     * 9 are zero-padded, so 37,200,000 ms gives "20".
     */
    public static String formatMinutes(long remainingTime) {
        int hours = (int) (remainingTime * 1f / (60 * 60 * 1000));
        int minutes = (int) ((remainingTime - hours * 60 * 60 * 1000) / (60 * 1000));
        return minutes <= 0 ? "01" : (minutes < 10 && minutes > 0 ? "0" + minutes : String.valueOf(minutes));
    }

}
