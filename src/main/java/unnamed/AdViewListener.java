package unnamed;

import android.view.View;

/**
 * Receives the view of a native ad once a loader of the ad chain has filled it.
 */
public interface AdViewListener {
    void onAdViewReady(View adView);
}
