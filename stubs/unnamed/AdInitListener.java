// Stand-in for Google's mobile ads set-up (not served; ad services are not rebuilt): told whether
// the ad service started; the stand-in's never does, and that is logged.
package unnamed;

import android.content.Context;
import android.util.Log;

public class AdInitListener {

    public AdInitListener(AdManagerHolder holder, Context context) {
    }

    void onInitialized(boolean ready) {
        Log.i("Ads", ready ? "ad service ready" : "no ad service in this build");
    }
}
