// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): a native ad of an ad channel.
package com.duapps.ad.entity.strategy;

public interface NativeAd {
}
