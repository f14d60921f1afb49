/*
 * Creates and migrates the SDK's SQLite database. It holds table_appinfo, with one row per unique
 * md5 of per-package scan data, and table_extra_info_stat for stat field and value pairs.
 * onUpgrade adds each column an older version lacks, then calls onCreate. The IF NOT EXISTS
 * clauses in onCreate create any missing table and leave existing ones untouched.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "trustlook_sdk.db";
    /**
     * Raising this runs onUpgrade on existing installs; a new column needs both an ALTER step
     * there and an entry in onCreate.
     */
    public static final int DATABASE_VERSION = 5;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
	public final void onCreate(SQLiteDatabase database) {
		   StringBuilder localStringBuilder = new StringBuilder();
	        localStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("table_appinfo").append(" (");
	        localStringBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
	        // The UNIQUE constraint means the table cannot hold two rows with the same md5.
	        localStringBuilder.append("md5").append(" CHAR(50) UNIQUE, ");
	        localStringBuilder.append("package_name").append(" CHAR(100), ");
	        localStringBuilder.append("apk_path").append(" TEXT, ");
	        localStringBuilder.append("cert_sha1").append(" TEXT, ");
	        localStringBuilder.append("apk_size").append(" INT, ");
	        localStringBuilder.append("risk_score").append(" INT, ");
	        localStringBuilder.append("risk_category").append(" TEXT, ");
	        localStringBuilder.append("virus_name").append(" CHAR(200), ");
	        localStringBuilder.append("upload").append(" INT, ");
	        localStringBuilder.append("deep_scan").append(" INT, ");
	        localStringBuilder.append("version_code").append(" INT,");
	        localStringBuilder.append("version_name").append(" TEXT,");
	        localStringBuilder.append("deep_scan_finished").append(" INT,");
	        localStringBuilder.append("source").append(" TEXT,");
	        localStringBuilder.append("vect").append(" TEXT)");

	        database.execSQL(localStringBuilder.toString());
	        String extra_info_stat_sql = "CREATE TABLE IF NOT EXISTS table_extra_info_stat (_id INTEGER PRIMARY KEY AUTOINCREMENT, stat_field CHAR(50) UNIQUE, stat_value TEXT )";
	        database.execSQL(extra_info_stat_sql);

	}

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    	Log.e("TL","old: " + oldVer + ", new: " +newVer);
    	
    	// The checks are separate ifs, not else-if, so a jump from version 1 to 5 applies every
    	// step in order; each added column is NULL in existing rows.
    	if (oldVer < 2) {
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN cert_sha1 TEXT");
        }
        if (oldVer < 3) {
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN upload INT");
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN deep_scan INT");
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN version_code INT");
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN version_name TEXT");
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN deep_scan_finished INT");
        }
        if (oldVer < 4){
        	db.execSQL("ALTER TABLE table_appinfo ADD COLUMN source TEXT");
        }
        if (oldVer < 5) {
            db.execSQL("ALTER TABLE table_appinfo ADD COLUMN vect TEXT");
        }
        // Creates table_extra_info_stat if the old schema lacked it; table_appinfo already exists
        // and is left as migrated above.
        onCreate(db);
    }
}
