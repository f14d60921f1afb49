/*
 * Static get and put helpers over the SDK's private SharedPreferences file, which CloudScanClient
 * also opens by the same name. Each put commits synchronously, so the value is on disk when the
 * call returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.trustlook.sdk.data.Region;

public final class SdkPrefs {

	public static void putInt(Context context, String name, int value) {
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences.Editor editor = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).edit();
		editor.putInt(name, value);
		editor.commit();
	}

	public static void putString(Context context, String name, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).edit();
		editor.putString(name, value);
		editor.commit();
	}

	public static void putBoolean(Context context, String name, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	/**
	 * A stored 1 maps to CHN; 0, a missing key or any other value maps to INTL.
	 */
	public static Region getRegion(Context context)
	{
	    int region = getInt(context, "client_region", 0);
	    Region r = Region.INTL;
	    if(region == 1){
	      r = Region.CHN;
	    }else if(region == 0 ){
	      r = Region.INTL;
	    }
	    return r;
	}
	
	public static int getInt(Context context, String name, int defValue) {
		return context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).getInt(name, defValue);
	}

	public static String getString(Context context, String name, String defValue) {
		return context.getSharedPreferences("trustlook_cloudscan_sdk_shared_pref", 0).getString(name, defValue);
	}

}
