package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drarilia.avsantivirus.R;

import org.litepal.LitePalApplication;

public final class AppUtils {

    /**
     * The installed app's label, or the package name itself when the package is not installed.
     */
    public static String getAppLabel(String packageName) {
        PackageManager pm = LitePalApplication.getContext().getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The risk text for a cloud-scan score: 8 and up is malicious, below that (the app lists
     * scores from 6) risky.
     */
    public static String getStatusText(int score) {
        Context context = LitePalApplication.getContext();
        return context.getString(score >= 8 ? R.string.antivirus_status_malicious : R.string.antivirus_status_risky);
    }
}
