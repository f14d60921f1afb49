// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): its statistics, logged.
package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.LogHelper;

public class CacheStats {

    public static void reportEmpty(Context context, int sid) {
        LogHelper.i("CacheStats", "empty, sid = " + sid);
    }

    public static void reportTake(Context context, String result, int sid) {
        LogHelper.i("CacheStats", "take " + result + ", sid = " + sid);
    }
}
