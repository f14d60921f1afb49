/*
 * Looks up installed packages by name. getAppIcon returns an app's icon or a bundled default, and
 * isPackageInstalled reports whether the package manager knows the name.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.drarilia.avsantivirus.base.MyApplication;

public final class PackageUtil {
    /**
     * A missing package is logged and replaced by the default launcher icon. Any other exception
     * gives that icon without logging.
     */
    public static Drawable getAppIcon(String packageName) {
        Drawable appIcon = null;

        try {
            PackageManager packageManager = MyApplication.getInstance().getPackageManager();

            try {
                appIcon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 128));
            } catch (PackageManager.NameNotFoundException notFound) {
                try {
                    ErrorLogger.logException(notFound);
                } catch (Exception ignored) {
                    ;
                }

                appIcon = MyApplication.getInstance().getResources().getDrawable(R.drawable.default_ic_launcher);
            }
        } catch (Exception e) {
            appIcon = MyApplication.getInstance().getResources().getDrawable(R.drawable.default_ic_launcher);
        }

        return appIcon;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo info = null;

        try {
            // Flags of 0 ask for no extra package details; only whether the lookup succeeds
            // matters.
            info = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException notFound) {
            try {
                ErrorLogger.logException(notFound);
            } catch (Exception ignored) {
                ;
            }
        }

        return info != null;
    }
}
