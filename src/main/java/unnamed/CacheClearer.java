/*
 * A lazily created single instance runs the clear synchronously on the caller's thread, with the
 * registered callback notified before and after.
 */
package unnamed;

import android.content.Context;

/**
 * The clear job of ClearCacheService: runs CacheCleaner.clearAllCaches between the callbacks.
 */
public final class CacheClearer {

    public interface ClearCallback {
        void onClearStarted();

        void onClearFinished();
    }

    private static CacheClearer instance;
    private ClearCallback callback;

    public static CacheClearer getInstance(Context context) {
        if (instance == null) {
            instance = new CacheClearer();
        }
        return instance;
    }

    /**
     * Only one callback is held: a new one replaces the previous one, and null turns the notices
     * off.
     */
    public void setCallback(ClearCallback callback) {
        this.callback = callback;
    }

    /**
     * onClearFinished fires only after clearAllCaches returns. An exception thrown inside it skips
     * onClearFinished.
     */
    public void clearCache() {
        if (callback != null) {
            callback.onClearStarted();
        }
        new CacheCleaner().clearAllCaches();
        if (callback != null) {
            callback.onClearFinished();
        }
    }
}
