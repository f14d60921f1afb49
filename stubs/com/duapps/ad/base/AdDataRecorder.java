// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): logs the ads that were handed out.
package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.entity.AdData;

import java.util.List;

public class AdDataRecorder {

    private static final AdDataRecorder INSTANCE = new AdDataRecorder();

    public static AdDataRecorder getInstance(Context context) {
        return INSTANCE;
    }

    public void record(List<AdData> ads) {
        LogHelper.i("AdDataRecorder", "taken: " + ads.size());
    }
}
