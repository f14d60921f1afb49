/*
 * Prints a throwable's stack trace only when the application reports itself debuggable; otherwise
 * the throwable is discarded.
 */
package unnamed;

import com.drarilia.avsantivirus.base.MyApplication;

public final class LogUtils {

    public static void printDebugStackTrace(final Throwable throwable) {
        if (MyApplication.isDebuggable(MyApplication.getInstance())) {
            throwable.printStackTrace();
        }
    }
}
