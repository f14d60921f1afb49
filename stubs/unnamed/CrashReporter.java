// Stand-in for the crash-reporting service's start-up call (not served). The app's errors reach
// ErrorLogger directly and MyApplication installs its own crash handler, so there is nothing to start.
package unnamed;

import android.content.Context;

public final class CrashReporter {

    public static void init(Context context, ErrorLogger logger) {
    }
}
