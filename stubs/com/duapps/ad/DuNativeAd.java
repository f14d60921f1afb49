// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): a native ad that never fills, so every load ends in onError with NO_FILL_ERROR and the
// app's no-ad path runs.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

public class DuNativeAd {

    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId) {
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL_ERROR);
        }
    }

    public String getTitle() {
        return null;
    }

    public String getShortDesc() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }
}
