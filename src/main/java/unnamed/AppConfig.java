/*
 * Holds one global, mutable on/off flag, isEnabled, which starts out true.
 */
package unnamed;

public final class AppConfig {

    public static boolean isEnabled = true;
}
