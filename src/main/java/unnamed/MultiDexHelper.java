package unnamed;

import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * Installs the secondary dex files of the app (support library MultiDex).
 */
public final class MultiDexHelper {
    public static void install(Context context) {
        MultiDex.install(context);
    }
}
