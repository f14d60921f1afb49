/*
 * Keeps one boolean in PreferenceStore under KEY; before any setEnabled call, isEnabled returns
 * true, so the lock starts on.
 */
package unnamed;

/** The desk lock's on/off switch (NewSimpleLockActivity's menu). */
public final class LockSettings {
    private static final String KEY = "desk_lock_enabled";

    public static boolean isEnabled() {
        return PreferenceStore.getInstance().getBoolean(KEY, true);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean(KEY, enabled);
    }
}
