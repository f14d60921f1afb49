// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): a native ad made from an ad of the server.
package com.duapps.ad.entity;

import android.content.Context;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;

public class AdDataNativeAd implements NativeAd {

    public AdDataNativeAd(Context context, AdData data, DuAdDataCallBack callBack) {
    }
}
