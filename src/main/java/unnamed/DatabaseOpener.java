/*
 * Builds the database on first use by running the SQL statements of the asset into a temporary
 * file, renames that file into place, then opens it read-only. Later calls skip the build once the
 * file exists. Any failure is logged and gives null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Opens a read-only database of the app's own data, built on first use from the asset
 * "&lt;name&gt;.sql" (its schema and rows).
 */
public final class DatabaseOpener {

    /** Returns null when the database cannot be built or opened. */
    public static SQLiteDatabase open(String name) {
        try {
            File file = AppGlobals.context.getDatabasePath(name);
            if (!file.exists()) {
                // Building under a ".tmp" name keeps a half-built database off the final path, so
                // a failed build is tried again on the next call.
                File tmp = new File(file.getPath() + ".tmp");
                tmp.getParentFile().mkdirs();
                // Removes whatever an earlier failed build left, so the statements run on an empty
                // database.
                tmp.delete();
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
                try {
                    // Splits at a semicolon that ends a line, with any whitespace between; "CREATE
                    // TABLE t(a);\nINSERT INTO t VALUES(1);\n" gives two statements, and blank
                    // pieces are skipped.
                    for (String statement : readAsset(name + ".sql").split(";\\s*\n")) {
                        if (statement.trim().length() > 0) {
                            db.execSQL(statement);
                        }
                    }
                } finally {
                    db.close();
                }
                tmp.renameTo(file);
            }
            return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    private static String readAsset(String asset) throws Exception {
        InputStream in = AppGlobals.context.getAssets().open(asset);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the asset in 8192-byte chunks until read reports the end, then decodes the
            // whole as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
