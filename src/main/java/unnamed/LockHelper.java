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

    /** The app lock's on/off switch (settings), the state BigYanjundd and ApplockMainActivity read. */
    public static boolean isEnabled() {
        return PreferenceStore.getInstance().getBoolean("app_lock_state", false);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("app_lock_state", enabled);
    }
}
