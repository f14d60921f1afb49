/*
 * A deprecated check for SDK level O_MR1 (API 27) or newer.
 */
package unnamed;

import android.os.Build;

public final class VersionUtils {

    @Deprecated
    public static boolean isOreoMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }
}
