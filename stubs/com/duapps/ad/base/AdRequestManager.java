// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): there is no ad server, so every request fails at once.
package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.entity.AdModel;

public class AdRequestManager {

    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public static AdRequestManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestAds(int sid, int page, RequestCallback<AdModel> callback, int count) {
        callback.onFailure(-1, "no ad service in this build");
    }
}
