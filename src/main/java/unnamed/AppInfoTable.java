/*
 * Wraps table_appinfo through a lazily opened writable database: create() must run before any
 * other call, since open() asks the helper for the database on first use. Each write call runs in
 * its own transaction, and the query and write methods are synchronized on the instance, so save()
 * can call insert() and update() on the same thread without blocking.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.trustlook.sdk.data.AppInfo;

import java.util.List;

/**
 * The cloud scan's rows in table_appinfo (see DatabaseHelper), one per apk md5.
 */
public final class AppInfoTable {
    Context context;
    public DatabaseHelper helper;
    public SQLiteDatabase db;

    public AppInfoTable(Context context) {
        this.context = context;
    }

    public void create() {
        helper = new DatabaseHelper(context);
    }

    private SQLiteDatabase open() {
        // The database is opened once and kept in db for all later calls; helper is null until
        // create() runs.
        if (db == null) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /**
     * Adds a row for each result whose md5 is not stored yet.
     */
    public synchronized void insert(List<AppInfo> items) {
        SQLiteDatabase database = open();
        database.beginTransaction();
        try {
            for (AppInfo ai : items) {
                // The array order binds ai.a to md5, ai.c to package_name, ai.b to apk_path, ai.d
                // to apk_size and ai.g to cert_sha1.
                database.execSQL("INSERT OR IGNORE INTO table_appinfo (md5, package_name, apk_path, apk_size, cert_sha1)"
                        + " VALUES (?, ?, ?, ?, ?)", new Object[]{ai.a, ai.c, ai.b, ai.d, ai.g});
            }
            database.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls back every
            // row of this call, so one failing item discards the whole batch.
            endTransaction(database);
        }
    }

    /**
     * Stores each result's score, virus name and the server's upload and deep scan requests.
     */
    public synchronized void update(List<AppInfo> items) {
        SQLiteDatabase database = open();
        database.beginTransaction();
        try {
            for (AppInfo ai : items) {
                // Rows are matched by md5 (ai.a); an md5 without a row changes nothing, which is
                // why save() inserts first.
                database.execSQL("UPDATE table_appinfo SET risk_score = ?, virus_name = ?, upload = ?, deep_scan = ?"
                        + " WHERE md5 = ?", new Object[]{ai.i, ai.k, ai.l, ai.m, ai.a});
            }
            database.setTransactionSuccessful();
        } finally {
            endTransaction(database);
        }
    }

    /**
     * Stores deep scan results: the row is added if missing and marked as deep scanned.
     */
    public synchronized void save(List<AppInfo> items) {
        // Order matters: insert makes sure the row exists, update then fills its scores, and only
        // then is deep_scan_finished set to 1, one statement per md5 outside any transaction.
        insert(items);
        update(items);
        for (AppInfo ai : items) {
            open().execSQL("UPDATE table_appinfo SET deep_scan_finished = 1 WHERE md5 = ?", new Object[]{ai.a});
        }
    }

    public synchronized int count() {
        Cursor c = open().rawQuery("SELECT COUNT(*) FROM table_appinfo", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Returns the stored entry of an md5, with its cached deep scan features in riskCategory, or
     * null if there is none.
     */
    public synchronized PackageEntry findByMd5(String md5) {
        Cursor c = open().rawQuery("SELECT package_name, md5, apk_path, apk_size, cert_sha1, version_code, version_name,"
                + " source, risk_score, deep_scan_finished, vect FROM table_appinfo WHERE md5 = ?", new String[]{md5});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            PackageEntry entry = new PackageEntry(c.getString(0));
            entry.md5 = c.getString(1);
            entry.apkPath = c.getString(2);
            entry.size = c.getLong(3);
            entry.certSha1 = c.getString(4);
            entry.versionCode = c.getInt(5);
            entry.versionName = c.getString(6);
            entry.source = c.getString(7);
            entry.riskScore = c.getInt(8);
            entry.deepScanFinished = c.getInt(9);
            entry.riskCategory = c.getString(10);
            return entry;
        } finally {
            c.close();
        }
    }

    public synchronized String getMd5ByPath(String path) {
        // If several rows share the path, only the first returned row's md5 comes back; no match
        // gives null.
        Cursor c = open().rawQuery("SELECT md5 FROM table_appinfo WHERE apk_path = ?", new String[]{path});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void endTransaction(SQLiteDatabase database) {
        // The inTransaction check makes this a no-op when the transaction has already ended.
        if (database != null && database.inTransaction()) {
            database.endTransaction();
        }
    }
}
