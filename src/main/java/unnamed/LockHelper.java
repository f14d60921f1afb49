package unnamed;

import android.content.Context;

/**
 * The app lock's temporary unlock: the locked app the user last let in stays open until another
 * app's screen comes to the front (BigYanjundd reads and clears it).
 */
public final class LockHelper {
    public static String unlockedPackage;

    public LockHelper(Context context) {
    }

    public static void markUnlocked(String packageName) {
        unlockedPackage = packageName;
    }
}
