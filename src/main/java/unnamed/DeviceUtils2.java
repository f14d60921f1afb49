/*
 * Collects stateless device helpers: screen size and density conversions, current time and date
 * text that follow the device's locale and 12/24-hour setting, a battery percent parser, a
 * charging time estimate, and a Google Play link for sharing. The charging estimate reads the plug
 * type from a battery broadcast Intent and combines fixed per-charger constants with the time
 * since boot. It then renders hours and minutes through plural string resources. spToPx reads
 * scaled density from the application instance, so that instance must already exist.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/*
 * Composite device utility helpers.
 */
public final class DeviceUtils2 {
    /**
     * Fixed constants for getRemainingTimeText: chargeRate and currentFactor are used for USB
     * charging, and acFactor and chargerFactor for AC charging.
     */
    private static long chargeRate = 50;
    private static long currentFactor = 12288400;
    private static long acFactor = 50;
    private static long chargerFactor = 3967350;
    private static final Pattern trimPattern = Pattern.compile(
            "^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Reports the default display's height in pixels through the given Context's WindowManager;
     * getScreenWidth does the same for width.
     */
    public static int getScreenHeight(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return (display.getHeight());
    }

    public static int getScreenWidth(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return (display.getWidth());
    }

    /**
     * Truncates the density scale factor to an int, so 2.625 becomes 2 and 0.75 becomes 0.
     */
    public static int getDensity(Context ctx) {
        Context context = ctx.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int)(metrics.density);
    }

    /**
     * Rounds 4 dp to the nearest pixel: at density 2.625, 4 × 2.625 + 0.5 = 11.0, which gives 11.
     */
    public static int getFourDpInPx(Context ctx) {
        Context context = ctx.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (4 * metrics.density + 0.5f);
    }

    /*METHOD USED TO TO GET THE CURRENT TIME AND DEPENDING ON THE DEVICE SETTINGS,
       THE CALLING APP SHOWS THE CURRENT TIME IN SELECTED FORMAT 12/24 HRS*/
    public static String getCurrentTimeText(Context context) {
        Date date = new Date();
        SimpleDateFormat sdf;
        if (DateFormat.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            // The 12-hour pattern has no AM/PM marker, so 15:07 shows as 3:07.
            sdf = new SimpleDateFormat("h:mm");
        }
        return sdf.format(date);
    }
    /*METHOD USED TO GET THE CURRENT WEEKDAY, DAY AND MONTH, ABBREVIATED AND WITHOUT THE YEAR*/

    public static String getCurrentDateText(Context context) {
        long currentTime = System.currentTimeMillis();
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL;
        String formatted = DateUtils.formatDateTime(context, currentTime, flags);
        return formatted;
    }

    /**
     * Formats level/scale as a whole-number percent and then parses it back. DecimalFormat rounds
     * half-even, so 45 of 200 (22.5%) gives 22 and 47 of 200 (23.5%) gives 24. Locale.ENGLISH
     * keeps the digits ASCII for the parser.
     */
    public static int getPercent(int level, int scale) {
        DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.applyPattern("#");
        String perc = df.format(((float) level / scale) * 100);
        return parsePercent(perc);
    }

    private static int parsePercent(String percentage) {
        int percentageValue;
        try {
            // Keeps only the digits 0 to 9 and parses them, so a minus sign is dropped. If no
            // digits remain, parseInt throws and 10 is returned instead.
            percentageValue = Integer.parseInt(Pattern.compile("[^0-9]")
                    .matcher(percentage).replaceAll("")
                    .trim());
        } catch (Exception e) {
            percentageValue = 10;
        }
        return percentageValue;
    }

    /**
     * Returns a localized charging-time string, the fully charged string at level 100, or null
     * when unplugged. level must be on the same scale as EXTRA_SCALE.
     */
    public static String getRemainingTimeText(Context context, Intent batteryIntent, int level) {

        String remaining = null;
        long totalSeconds = SystemClock.elapsedRealtime() / 1000;
        long chargingLevel = 0;
        long chargingSeconds = 0;
        long levelFactor = 0;
        long secondsFactor = 0;
        long remainingSeconds;
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // AC and USB pick different constant pairs. Any other non-zero plug type leaves every
        // factor at 0, so the rate is 0 and the text falls through to the one-minute case.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                chargingLevel = level;
                chargingSeconds = totalSeconds;
                levelFactor = acFactor;
                secondsFactor = chargerFactor;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                chargingLevel = level;
                chargingSeconds = totalSeconds;
                levelFactor = chargeRate;
                secondsFactor = currentFactor;
                break;
            default:
                break;
        }
        if (plugged == 0) {
            // not plugged in: no estimate
            remainingSeconds = -1;
        } else {
            // Rate is seconds per level, built from the constants plus uptime. For AC at level 40,
            // with 1,000 s since boot and scale 100: (3,967,350 + 1,000) / (50 + 40) ≈ 44,092.8.
            // Multiplied by the 60 remaining levels that is ≈ 2,645,567, which is truncated and
            // divided by 1000 to give 2,645 s.
            long totalLevel = levelFactor + chargingLevel;
            long totalTime = secondsFactor + chargingSeconds;
            double dischargerRate = totalLevel > 0 ?
                    ((double) totalTime / totalLevel) : 0;
            int batteryMax = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            /*MATH CALCULATION ON BASIS OF LEVEL TO SHOW REMAINING TIME*/
            remainingSeconds = (long) (dischargerRate * (batteryMax - level)) / 1000;
        }

        // -1 marks the unplugged case. A negative estimate other than -1, as when EXTRA_SCALE is
        // missing and reads 0, matches no branch below and yields null unless level is 100.
        int remainingSec = (int) remainingSeconds;
        if (remainingSec == -1) {
            remaining = null;
        } else {

            // Seconds are split into whole hours and leftover minutes, and leftover seconds are
            // dropped, so 2,645 s becomes 0 h 44 min.
            int temporarySec = remainingSec / 60;
            int remainingHrs = temporarySec / 60;
            int remainingMin = temporarySec % 60;

        /*ADDING THE REMAINING TIME TO GENERATE A STRING BASED ON THE ABOVE MATH CALULATION*/
            String text = context.getResources().getString(R.string.remaining_time_value);
            if (remainingHrs == 0 && remainingMin > 0) {

                remaining = text + " " + context.getResources().getQuantityString(R.plurals.minute_plural, remainingMin, remainingMin);

            } else if (remainingHrs > 0 && remainingMin == 0) {

                remaining = text + " " + context.getResources().getQuantityString(R.plurals.hour_plural, remainingHrs, remainingHrs);

            } else if (remainingHrs > 0 && remainingMin > 0) {

                remaining = text + " " + context.getResources().getQuantityString(R.plurals.hour_plural, remainingHrs, remainingHrs) + " " + context.getResources().getQuantityString(R.plurals.minute_plural, remainingMin, remainingMin);

            } else if (remainingHrs == 0 && remainingMin == 0 && level < 100) {

                remaining = text + " " + context.getResources().getQuantityString(R.plurals.minute_plural, 1, 1);
            }
            // Level 100 replaces any estimate text with the fully charged string, but only on the
            // plugged path.
            if (level == 100) {
                remaining = context.getResources().getString(R.string.Fully_Charged);

            }
        }
        return remaining;
    }

    /**
     * Builds a Google Play details link from the "new_url" preference, with this package name as
     * the default. An empty stored value also falls back to the package name.
     */
    public static String getShareUrl(Context context) {
        String sensStr = PreferenceStore.getInstance().getString("new_url", context.getPackageName());

        String url = "https://play.google.com/store/apps/details?id=";
        if (!sensStr.isEmpty()) {
            url += sensStr;
        } else {
            url += context.getPackageName();
        }

        return url;
    }

    /**
     * Rounds sp to pixels with the application's scaledDensity: 16 sp at 3.0 gives 48.5, which
     * truncates to 48.
     */
    public static int spToPx(float sp){
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
