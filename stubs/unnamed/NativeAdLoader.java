// Stand-in for the Google native-ad loader of the ad chain (ads are not rebuilt): it never fills,
// so a load goes straight on to the next loader of the chain, as a failed load does.
package unnamed;

import android.content.Context;

public final class NativeAdLoader extends AdLoader {

    private final AdViewListener listener;

    public NativeAdLoader(AdViewListener listener, String adUnitId, Context context) {
        this.listener = listener;
    }

    @Override
    final void load() {
        if (listener != null && next != null) {
            next.load();
        }
    }
}
