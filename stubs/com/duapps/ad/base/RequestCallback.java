// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): the answer to an ad request.
package com.duapps.ad.base;

public interface RequestCallback<T> {
    void onStart();

    void onResult(int code, T result);

    void onFailure(int code, String msg);
}
