// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): the callback a preload cache is made with.
package com.duapps.ad;

public interface DuAdDataCallBack {
}
