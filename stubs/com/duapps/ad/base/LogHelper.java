// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): its log.
package com.duapps.ad.base;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
