// Stand-in for the crash-reporting service's start-up call (not served): it sends uncaught
// exceptions to the given ErrorLogger, then to the handler that was there before.
package unnamed;

import android.content.Context;

public final class CrashReporter {

    public static void init(Context context, ErrorLogger logger) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ErrorLogger.logException(ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
