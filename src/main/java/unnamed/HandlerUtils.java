/*
 * Clears every pending callback and message from a Handler and does nothing for a null handler.
 */
package unnamed;

import android.os.Handler;

public final class HandlerUtils {

    public static void removeAllCallbacks(final Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
