package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device facts for the cloud scan: the API key, the device id and the extra statistics that the
 * server asks for (kept in table_extra_info_stat).
 */
public final class DeviceUtils {

    /**
     * The key is the manifest meta-data "cloud_scan_api_key", or "" without one.
     */
    public static String getApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("cloud_scan_api_key") != null) {
                return String.valueOf(info.metaData.get("cloud_scan_api_key"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the pairs of the fields that this device can answer, and stores them so that
     * refresh can tell when they change. Unknown fields are left out.
     */
    public static List<StringPair> getExtraInfo(Context context, String[] fields) {
        List<StringPair> pairs = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance(context).database.helper.getWritableDatabase();
        for (String field : fields) {
            String value = statValue(context, field.trim());
            if (value != null) {
                StringPair pair = new StringPair(field.trim());
                pair.second = value;
                pairs.add(pair);
                db.execSQL("REPLACE INTO table_extra_info_stat (stat_field, stat_value) VALUES (?, ?)", new Object[]{pair.first, value});
            }
        }
        return pairs;
    }

    /**
     * Reads the stored fields again; when one has changed it is stored and the extra info is sent
     * with the next scan.
     */
    public static void refresh(Context context) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).database.helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT stat_field, stat_value FROM table_extra_info_stat", null);
        try {
            while (c.moveToNext()) {
                String value = statValue(context, c.getString(0));
                if (value != null && !value.equals(c.getString(1))) {
                    db.execSQL("UPDATE table_extra_info_stat SET stat_value = ? WHERE stat_field = ?", new Object[]{value, c.getString(0)});
                    SdkPrefs.putBoolean(context, "extra_info_sent", false);
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * The server's pattern is handed back as it is: this build decodes nothing, so the EICAR check
     * never matches.
     */
    public static String transform(String s) {
        return s;
    }

    private static String statValue(Context context, String field) {
        switch (field) {
            case "brand":
                return Build.BRAND;
            case "manufacturer":
                return Build.MANUFACTURER;
            case "device":
                return Build.DEVICE;
            case "sdk_int":
                return String.valueOf(Build.VERSION.SDK_INT);
            case "language":
                return Locale.getDefault().getLanguage();
            case "carrier":
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm == null ? null : tm.getNetworkOperatorName();
            default:
                return null;
        }
    }
}
