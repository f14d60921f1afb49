/*
 * Collects user-installed apps that have a launcher entry. It asks the package manager for every
 * activity that handles the main launcher intent and keeps only those whose package lacks the
 * system flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Iterator;

public final class InstalledAppScanner {
    public static HashSet<AppInfo4> scanLaunchableApps(Context context) {
        HashSet<AppInfo4> set = new HashSet<AppInfo4>();

        try {
            PackageManager intent = context.getPackageManager();
            Intent i = new Intent("android.intent.action.MAIN", null);
            i.addCategory("android.intent.category.LAUNCHER");
            Iterator<ResolveInfo> iterator = intent.queryIntentActivities(i, 0).iterator();

            while(iterator.hasNext()) {
                ResolveInfo inf = iterator.next();
                // Each launcher activity gives its own AppInfo4, and AppInfo4 keeps Object
                // identity, so a package with two launcher activities appears twice in the set.
                AppInfo4 app = new AppInfo4();
                ActivityInfo actinfo = inf.activityInfo;
                ApplicationInfo appinfo = intent.getApplicationInfo(inf.activityInfo.packageName, 128);
                app.appName = actinfo.loadLabel(context.getPackageManager()).toString();
                app.packageName = inf.activityInfo.packageName;
                // Bit 1 of the flags is ApplicationInfo.FLAG_SYSTEM.
                app.isSystemApp = (appinfo.flags & 1) > 0;
                if(!app.isSystemApp) {
                    set.add(app);
                }
            }
        } catch (PackageManager.NameNotFoundException notFound) {
            try {
                // A package that cannot be found stops the scan, and the apps gathered before it
                // are still returned.
                ErrorLogger.logException(notFound);
            } catch (Exception ignored) {
                ;
            }
        }

        return set;
    }
}
