/*
 * Plain mutable record of one installed app: its label, package name, system flag and a selection
 * flag.
 */
package unnamed;

public final class AppInfo4 {
    public String appName;
    public String packageName;
    public boolean isSystemApp;
    public boolean selected;

    public AppInfo4() {
        this.appName = null;
        this.packageName = null;
        this.isSystemApp = false;
        this.selected = false;
    }
}
