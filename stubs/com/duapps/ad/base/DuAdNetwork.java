// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): its set-up, which starts no ad service.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {

    public static void init(Context context, String config) {
        LogHelper.i("DuAdNetwork", "no ad service in this build");
    }
}
