package unnamed;

import android.content.Context;

/**
 * The cleaner engine as the app builds it (MyApplication.getAdHelper); its context is read by the
 * scan tasks.
 */
public final class AppGlobals extends ScanManager {
    public static Context context;

    public AppGlobals(Context context, String key) {
        super(context);
        AppGlobals.context = context;
    }
}
