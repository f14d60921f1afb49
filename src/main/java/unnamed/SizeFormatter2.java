package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.litepal.LitePalApplication;

import java.util.Locale;

public final class SizeFormatter2 {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Steps up by 1024 while the number reaches 1024: bytes are whole, larger units keep one
     * decimal with a point. For example, 1,572,864 bytes gives "1.5" and "MB".
     */
    public static FormattedSize format(Context context, long bytes) {
        float value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new FormattedSize(String.format(Locale.US, unit == 0 ? "%.0f" : "%.1f", value), UNITS[unit]);
    }

    /**
     * The temperature unit: Fahrenheit for a US SIM card, Celsius otherwise.
     */
    public static String getUnit() {
        TelephonyManager telephony = (TelephonyManager) LitePalApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return "US".equalsIgnoreCase(telephony.getSimCountryIso()) ? "℉" : "℃";
    }
}
