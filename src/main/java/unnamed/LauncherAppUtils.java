/*
 * Reads launcher activities from the PackageManager into LauncherApp records, either as a sorted
 * list that hides ignored packages and this app, or as a map keyed by package. Smaller helpers
 * look up an app's icon or version name, open an email chooser for feedback, and read the SIM
 * country code. IgnoreListManager must be instantiated before its set is read, and the list method
 * does this itself.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.app.Activity;
import android.support.v4.app.ShareCompat;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;

import com.drarilia.avsantivirus.base.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LauncherAppUtils {
    /**
     * Packages named here sort first, in list order, ahead of the alphabetical rest.
     */
    private static List<String> priorityPackages = new ArrayList<>();

    public static List<LauncherApp> getLaunchableApps(Context context) {
        ArrayList<LauncherApp> arrayList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        try {
            // Each launcher activity yields one entry, so an app with two launcher activities
            // appears twice in the list.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            // Creating the instance loads the stored ignore set before it is copied, and the copy
            // goes into a HashSet for constant-time lookups per entry.
            IgnoreListManager.getInstance();
            List<String> ignoredPackages = IgnoreListManager.getIgnoredPackages();
            Set hashSet = new HashSet(ignoredPackages);
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                LauncherApp app = new LauncherApp();
                app.label = resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
                app.packageName = resolveInfo.activityInfo.packageName;
                if (!(hashSet.contains(app.packageName) || app.packageName.equals(context.getPackageName()))) {
                    arrayList.add(app);
                }
            }
        } catch (Exception e) {
            // On failure the entries gathered so far are still sorted and returned.
            LogUtils.printDebugStackTrace(e);
        }
        Collections.sort(arrayList, new Comparator() {
            // Example: first at priority index 0 and second at 2 gives -1; first unlisted and
            // second at 2 gives 1; both unlisted compares labels with String.compareTo, which is
            // case-sensitive, so uppercase labels come before lowercase ones.
            public final int compare(Object obj, Object obj2) {
                LauncherApp first = (LauncherApp) obj;
                LauncherApp second = (LauncherApp) obj2;
                int indexOf = priorityPackages.indexOf(first.packageName);
                int indexOf2 = priorityPackages.indexOf(second.packageName);
                if (indexOf == indexOf2) {
                    return indexOf == -1 ? first.label.compareTo(second.label) : 0;
                } else {
                    if (indexOf2 == -1) {
                        return -1;
                    }
                    return (indexOf == -1 || indexOf >= indexOf2) ? 1 : -1;
                }
            }
        });
        return arrayList;
    }

    public static HashMap<String, LauncherApp> getLaunchableAppMap(Context context) {
        HashMap<String, LauncherApp> hashMap = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        try {
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                LauncherApp app = new LauncherApp();
                app.label = resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
                app.packageName = resolveInfo.activityInfo.packageName;
                // A later activity of the same package replaces the earlier one, so each package
                // keeps one entry.
                hashMap.put(app.packageName, app);
            }
        } catch (Exception e) {
            // Each logger call sits in its own try so a logging failure cannot escape, and the
            // partly filled map is returned.
            try {
                ErrorLogger.log("getAllAppsMap");
            } catch (Exception e2) {
            }
            try {
                ErrorLogger.logException(e);
                return hashMap;
            } catch (Exception e3) {
                return hashMap;
            }
        }
        return hashMap;
    }

    public static Drawable getAppIcon(String packageName) {
        PackageManager packageManager = MyApplication
                .getInstance()
                .getPackageManager();
        Drawable applicationIcon;
        try {
            applicationIcon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 128));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gets the bundled default launcher icon instead of an
            // exception.
            applicationIcon = MyApplication
                    .getInstance()
                    .getResources()
                    .getDrawable(R.drawable.default_ic_launcher);
        }
        return applicationIcon;
    }

    public static String getAppVersionName(Context context, String packageName) {
        // Returned unchanged when the lookup throws.
        String str = "1.0";
        try {
            str = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
                return str;
            } catch (Exception e2) {
                return str;
            }
        }
        return str;
    }

    public static void sendFeedbackEmail(Activity activity) {
        try {
            String[] recipients = {"feedback@mail.example"};
            String title = MyApplication.getInstance().getString(R.string.feedback_form_title);
            // Builds a send intent with the recipient, subject and type, then shows the system
            // chooser under the same title; any failure is only logged.
            ShareCompat.IntentBuilder.from(activity).setEmailTo(recipients).setSubject(title)
                    .setType("text/email").setChooserTitle(title).startChooser();
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e2) {
            }
        }
    }

    public static String getSimCountryCode(final Context context) {
        // Upper-cases the ISO country code reported for the SIM.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
    }
}
