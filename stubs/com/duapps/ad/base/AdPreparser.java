// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): ads need no pre-parsing here, so all are ready.
package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.entity.AdData;

import java.util.List;

public class AdPreparser {

    public static List<AdData> prepare(Context context, List<AdData> ads) {
        return ads;
    }
}
