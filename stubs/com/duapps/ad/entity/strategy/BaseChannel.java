// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): an ad channel with its state.
package com.duapps.ad.entity.strategy;

import android.content.Context;

import com.duapps.ad.DuAdDataCallBack;

public abstract class BaseChannel {

    protected Context context;
    protected int placement;
    protected int sid;
    protected DuAdDataCallBack callback;
    protected int adType;
    protected volatile boolean loading;
    protected boolean requested;
    protected boolean cacheEmpty;

    public BaseChannel(Context context, int placement, long sid) {
        this.context = context;
        this.placement = placement;
        this.sid = (int) sid;
    }

    public void refresh(boolean force) {
    }

    public abstract Object fetchAd();

    public abstract int getValidCount();

    public abstract void clearCache();
}
