/*
 * Holds an app's display name and icon as public mutable fields, which update replaces together so
 * neither goes stale alone.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    public String appName;
    public Drawable icon;

    public AppEntry(String appName, Drawable icon) {
        this.appName = appName;
        this.icon = icon;
    }

    public final void update(String appName, Drawable icon) {
        this.appName = appName;
        this.icon = icon;
    }
}
