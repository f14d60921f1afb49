package unnamed;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionChecker {
    private Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when granted. Below M, checkCallingOrSelfPermission reports the
     * install-time grant. From M, the runtime state is checked through
     * ContextCompat.checkSelfPermission. Synchronized, so only one check runs at a time per
     * checker.
     */
    public final synchronized boolean hasPermission(String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }
}
