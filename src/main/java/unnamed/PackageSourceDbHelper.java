/*
 * Creates the apk table, named through DbConfig, when the version 1 database file is first
 * created; any version change leaves the data as it is.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PackageSourceDbHelper extends SQLiteOpenHelper {

    Context context;
    private static final String DATABASE_FILE = "packagesource_db.db";
    private static final int DATABASE_VERSION = 1;

    public PackageSourceDbHelper(Context context) {
        super(context, DATABASE_FILE, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(ApkColumns.createTableSql(context));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so an
     * older version number opens the existing data.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
