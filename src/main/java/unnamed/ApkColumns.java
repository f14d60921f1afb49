/*
 * Defines the apk table's fifteen column names, a projection of all of them, a size-descending
 * sort clause and the CREATE TABLE statement, and turns one cursor row into an ApkInfo. allColumns
 * and createTableSql list the columns in the same order, and fromCursor reads them back by name,
 * so a cursor only has to contain them, in any order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.drarilia.avsantivirus.widget.common.ApkInfo;

public final class ApkColumns {
    public static String idColumn = "_id";
    public static String fileNameColumn = "file_name";
    public static String sizeColumn = "size";
    public static String pathColumn = "path";
    public static String lastModifiedColumn = "last_modified";
    public static String packageNameColumn = "package_name";
    public static String appNameColumn = "app_name";
    public static String versionNameColumn = "version_name";
    public static String versionCodeColumn = "version_code";
    public static String installedTimeColumn = "installed_time";
    public static String isSystemAppColumn = "is_system_app";
    public static String md5Column = "md5";
    public static String fileUriColumn = "file_uri";
    public static String actionColumn = "action";
    public static String isNewColumn = "is_new";


    // All Single Column Projection
    public static String[] allColumns = {
            idColumn,
            fileNameColumn,
            sizeColumn,
            pathColumn,
            lastModifiedColumn,
            packageNameColumn,
            appNameColumn,
            versionCodeColumn,
            versionNameColumn,
            installedTimeColumn,
            isSystemAppColumn,
            md5Column,
            fileUriColumn,
            actionColumn,
            isNewColumn
    };

    /**
     * Returns " size DESC " with spaces on both sides, ready to pass as a query's sort order so
     * the largest files come first.
     */
    public static String sortBySizeDesc() {
        String sortOrder = " " + sizeColumn + " DESC ";
        return sortOrder;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move onto a row first.
     * getColumnIndex returns -1 for a name missing from the query's projection, so a projection
     * narrower than allColumns makes these reads fail.
     */
    public static ApkInfo fromCursor(Cursor cursor) {
        final ApkInfo alarm = new ApkInfo();
        alarm.rowId = cursor.getLong(cursor.getColumnIndex(idColumn));
        alarm.label = cursor.getString(cursor.getColumnIndex(fileNameColumn));
        alarm.size = cursor.getLong(cursor.getColumnIndex(sizeColumn));
        alarm.path = cursor.getString(cursor.getColumnIndex(pathColumn));
        alarm.updateTime = cursor.getLong(cursor.getColumnIndex(lastModifiedColumn));
        alarm.packageName = cursor.getString(cursor.getColumnIndex(packageNameColumn));
        alarm.versionName = cursor.getString(cursor.getColumnIndex(appNameColumn));
        alarm.versionCode = cursor.getInt(cursor.getColumnIndex(versionCodeColumn));
        alarm.iconName = cursor.getString(cursor.getColumnIndex(versionNameColumn));
        alarm.dataSize = cursor.getLong(cursor.getColumnIndex(installedTimeColumn));
        // Flag columns are stored as INTEGER; only 1 reads as true, and any other value, such as 0
        // or 2, reads as false.
        alarm.system = cursor.getInt(cursor.getColumnIndex(isSystemAppColumn)) == 1;
        alarm.signature = cursor.getString(cursor.getColumnIndex(md5Column));
        alarm.md5 = cursor.getString(cursor.getColumnIndex(fileUriColumn));
        alarm.type = cursor.getInt(cursor.getColumnIndex(actionColumn));
        alarm.installed = cursor.getInt(cursor.getColumnIndex(isNewColumn)) == 1;
        return alarm;
    }

    /**
     * The context is needed only to reach DbConfig for the table name; IF NOT EXISTS makes running
     * this against a database that already has the table do nothing.
     */
    public static String createTableSql(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // For a package named a.b this gives the table name a_b_apk.
        sb.append(DbConfig.getInstance(context).apkTableName);
        sb.append(" (");

        sb.append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append(fileNameColumn).append(" TEXT,");
        sb.append(sizeColumn).append(" INTEGER,");
        sb.append(pathColumn).append(" TEXT,");
        sb.append(lastModifiedColumn).append(" INTEGER,");
        sb.append(packageNameColumn).append(" TEXT,");
        sb.append(appNameColumn).append(" TEXT,");
        sb.append(versionCodeColumn).append(" INTEGER,");
        sb.append(versionNameColumn).append(" TEXT,");
        sb.append(installedTimeColumn).append(" INTEGER,");
        sb.append(isSystemAppColumn).append(" INTEGER,");
        sb.append(md5Column).append(" TEXT,");
        sb.append(fileUriColumn).append(" TEXT,");
        sb.append(actionColumn).append(" INTEGER,");
        // The last column has no trailing comma, so a column added after it needs one added here.
        sb.append(isNewColumn).append(" INTEGER");

        sb.append(");");
        return sb.toString();
    }
}
