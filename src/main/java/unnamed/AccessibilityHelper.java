/*
 * Reads the secure setting that lists the enabled accessibility services and reports whether the
 * BigYanjundd component is among them.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.drarilia.avsantivirus.accessibility.BigYanjundd;

/**
 * Whether the user has switched on the app lock's accessibility service in the system settings.
 */
public final class AccessibilityHelper {

    public static boolean isServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(context, BigYanjundd.class);
        if (services != null) {
            // The setting is colon-separated; comparing parsed ComponentName objects matches both
            // the short ".Class" and the full form, and a null setting or an unparseable entry
            // counts as not enabled.
            for (String name : services.split(":")) {
                if (service.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }
}
