package unnamed;

import android.app.Activity;

/** What the desktop boost panel does once its result shows: it stops the background apps. */
public final class BoostResultHelper {
    public static void onResultShown(Activity activity) {
        MemoryUtils.forceStopBackgroundApps(activity);
    }
}
