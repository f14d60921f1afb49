/*
 * Keeps one process-wide DatabaseManager; the first getInstance builds its AppInfoTable and calls
 * create(), and later calls ignore their Context.
 */
package unnamed;

import android.content.Context;

public final class DatabaseManager {

    public AppInfoTable database;

    private static DatabaseManager instance;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private DatabaseManager(Context context) {

       if(database == null)
    	   database = new AppInfoTable(context);

        database.create();
    }

}
