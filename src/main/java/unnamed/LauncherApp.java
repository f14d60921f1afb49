/*
 * Plain holder for one launcher entry: its label and package name.
 */
package unnamed;

public final class LauncherApp {
    public String label = null;
    public String packageName = null;
}
