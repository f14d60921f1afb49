/*
 * Turns a flat list of alternating provider keys and ids into a linked chain of ad loaders and
 * starts only the head. A loader that fails loads its successor, so later pairs act as fallbacks.
 * The list must be mutable, and the loop consumes it pair by pair until fewer than two entries
 * remain.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Ad chain builder.
 */
public final class AdChainBuilder {

    /**
     * Chain head.
     */
    private AdLoader chainHead = null;

    public AdChainBuilder(final AdViewListener listener, final Context context, final List ids) {
        AdLoader loader;
        Context wContext = new SoftReference<>(context).get();
        // "du" stays first at most once every 12 hours, otherwise its pair moves to the end
        if (ids.get(0).equals("du")) {
            long lastLoadedDuTime = PreferenceStore.getInstance().getLong("du_time");
            if (System.currentTimeMillis() > lastLoadedDuTime + (12L * 60L * 60L * 1000L)) {
                PreferenceStore.getInstance().putLong("du_time", System.currentTimeMillis());
            } else {
                // Inside the 12-hour window (43,200,000 ms) the leading pair is copied to the tail
                // and then removed from the front, e.g. [du, 1, admob, a] becomes [admob, a, du,
                // 1].
                ids.add(ids.get(0));
                ids.add(ids.get(1));
                ids.remove(0);
                ids.remove(0);
            }
        }

        // A trailing key with no id is left unused, and an unrecognised key still yields a
        // NativeAdLoader with a fixed unit id.
        while (ids.size() >= 2)  {
            switch ((String) ids.get(0)) {
                case "du":
                    loader = new DuNativeAdLoader(listener, (Integer) ids.get(1), wContext);
                    break;
                case "admob":
                    loader = new NativeAdLoader(listener, (String) ids.get(1), wContext);
                    break;
                default:
                    loader = new NativeAdLoader(listener, "ca-app-pub-0000000000000000/0000000000", wContext);
                    break;
            }

            if (chainHead == null) {
                chainHead = loader;
            } else {
                chainHead.append(loader);
            }
            ids.remove(0);
            ids.remove(0);
        }

        if (chainHead != null) {
            chainHead.load();
        }
    }
}
