/*
 * Holds action strings with matching request codes 2000 and 2001, a database-changed action, and
 * boxed true and false flags.
 */
package unnamed;

public final class AppConstants {

    public static String fileDbChangedAction = "file.db.changed";

    public static Boolean falseFlag = false;
    public static Boolean trueFlag = true;
    public static int initAppsCode = 2000;
    public static int updateAppsCode = 2001;
    public static String initAppsAction = "init_apps";
    public static String updateAppsAction = "update_apps";

}
