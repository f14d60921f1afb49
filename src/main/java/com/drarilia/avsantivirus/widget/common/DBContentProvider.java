/*
 * Serves a single SQLite table through two URI shapes: a directory URI (code 1) and a URI with a
 * numeric id appended (code 2). onCreate links each match code to a TableConfig holding the table
 * name, the MIME type and whether to filter by id; every other method resolves its URI through
 * findConfig and rejects unmatched ones. For item URIs, the path segment after the type becomes a
 * quoted equality on the id column, ANDed with any caller selection. query also pulls a "group by"
 * out of the selection text. Writes notify observers of the URI, and batch and bulk writes run
 * inside one transaction so they commit or roll back together.
 */
package com.drarilia.avsantivirus.widget.common;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApkColumns;
import unnamed.DbConfig;
import unnamed.ErrorLogger;
import unnamed.PackageSourceDbHelper;

public class DBContentProvider extends ContentProvider {

    private final static String tag = DBContentProvider.class.getSimpleName();

    private PackageSourceDbHelper dbHelper;

    private UriMatcher uriMatcher;

    /**
     * Keyed by the same codes registered with uriMatcher in onCreate.
     */
    private Map<Integer, TableConfig> configs;

    /**
     * The two-argument form describes the whole table; the three-argument form describes a single
     * row, selected by idColumn.
     */
    final static class TableConfig {
        public TableConfig(String tableName, String m) {
            matchCode = 1;
            this.tableName = tableName;
            mimeType = m;
            filterById = false;
            idColumn = "";
        }

        public TableConfig(String tableName, String m, String idColumn) {
            matchCode = 2;
            this.tableName = tableName;
            mimeType = m;
            filterById = true;
            this.idColumn = idColumn;
        }

        String tableName;
        String mimeType;
        int matchCode;
        boolean filterById = false;
        String idColumn;
    }

    /**
     * UriMatcher returns NO_MATCH (-1) for unknown URIs; -1 is never a key, so those URIs get null
     * and callers throw.
     */
    private TableConfig findConfig(Uri uri) {
        int matchCode = uriMatcher.match(uri);

        if (configs.containsKey(matchCode)) {
            return configs.get(matchCode);
        } else {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        TableConfig config = findConfig(uri);

        if (config == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return config.mimeType;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new PackageSourceDbHelper(getContext());

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(DbConfig.getInstance(getContext()).databaseAuthority, DbConfig.apkType, 1);
        // The "#" segment accepts digits only, so item URIs always carry a numeric id at path
        // segment 1.
        uriMatcher.addURI(DbConfig.getInstance(getContext()).databaseAuthority, DbConfig.apkType + "/#", 2);

        configs = new HashMap<>();
        configs.put(1, new TableConfig(DbConfig.getInstance(getContext()).apkTableName, DbConfig.getInstance(getContext()).dirMimeType));
        configs.put(2, new TableConfig(DbConfig.getInstance(getContext()).apkTableName, DbConfig.getInstance(getContext()).itemMimeType, ApkColumns.idColumn));


        return true;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase dbWritable = dbHelper.getWritableDatabase();
        dbWritable.beginTransaction();
        try {
            final int N = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[N];
            for (int i = 0; i < N; i++) {
                final ContentProviderOperation operation = operations.get(i);
                results[i] = operation.apply(this, results, i);
            }
            dbWritable.setTransactionSuccessful();
            return results;
        } catch (final OperationApplicationException e) {
            throw e;
        } finally {
            try {
                dbWritable.endTransaction();
            } catch (SQLiteFullException e) {
                // endTransaction failed, so the batch was not stored
                throw new OperationApplicationException("Failed to end transaction", e);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TableConfig config = findConfig(uri);

        if (config == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(config.tableName);

        if (config.filterById) {
            // For a URI such as type/42, get(1) is "42", giving idColumn='42'.
            qb.appendWhere(config.idColumn + "=" + "'" + uri.getPathSegments().get(1) + "'");
        }

        // Returns two entries: the where part and the group-by part, the latter null when there is
        // none.
        String[] args = splitGroupBy(selection);

        // HAVING is never used, so only the group-by text from the selection takes effect.
        Cursor c = qb.query(dbHelper.getWritableDatabase(), projection, args[0], selectionArgs, args[1], null, sortOrder);

        if (c != null) {
            // Lets this cursor hear the notifyChange calls that insert, update and delete make for
            // the same URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Splits a selection at its first "group by" into the where part and the group-by part.
     */
    private static String[] splitGroupBy(String clause) {
        // For "type=1 group by pkg" the words are [type=1, group, by, pkg], giving where " type=1
        // " and group-by " pkg ". Matching ignores case but splits only on single spaces, so
        // "group  by" with two spaces is not found.
        if (!TextUtils.isEmpty(clause)) {
            StringBuffer where = new StringBuffer();
            StringBuffer groupBy = new StringBuffer();
            String[] words = clause.split(" ");
            int count = words.length;

            int groupByIndex = -1;
            for (int i = 0; i < count - 1; i++) {
                if (words[i].equalsIgnoreCase("group") && words[i + 1].equalsIgnoreCase("by")) {
                    groupByIndex = i;
                    break;
                }
            }

            if (groupByIndex == -1) {
                return new String[]{clause, null};
            }

            for (int i = 0; i < groupByIndex; i++) {
                where.append(" ").append(words[i]);
            }
            where.append(" ");
            for (int i = groupByIndex + 2; i < count; i++) {
                groupBy.append(" ").append(words[i]);
            }
            groupBy.append(" ");

            return new String[]{where.toString(), groupBy.toString()};
        } else {
            return new String[]{clause, null};
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Copies the values so the caller's object is never changed by the insert.
        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
        TableConfig config = findConfig(uri);

        if (config == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String tableName = config.tableName;

        Uri newUri = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowId = db.insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 on failure; then nothing is notified and null is
            // returned.
            if (rowId > 0) {
                newUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(newUri, null);
            }
        } catch (Exception e) {
            // The logger's own failure is swallowed so the SQLException below is still thrown.
            try {
                ErrorLogger.logException(e);
            } catch (Exception ex) {
            }
            throw new SQLException("Failed to insert row into " + uri);
        }

        return newUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each nested insert runs inside this transaction, so an exception from any row rolls back
        // every row.
        db.beginTransaction();
        int valuesLength;
        try {
            valuesLength = values.length;
            for (int i = 0; i < valuesLength; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This is the number of values passed in, not the number of rows actually inserted; every
        // insert also sends its own change notification.
        return valuesLength;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        TableConfig config = findConfig(uri);

        if (config == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (config.filterById) {
            // With id 42 and selection "type=1", this gives idColumn='42' AND (type=1); the
            // parentheses keep an OR in the caller's selection inside the id filter.
            String where = config.idColumn + "=" + "'" + uri.getPathSegments().get(1) + "'";
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + "(" + selection + ")";
            }
            selection = where;
        }

        int count = db.delete(config.tableName, selection, selectionArgs);
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        TableConfig config = findConfig(uri);

        if (config == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (config.filterById) {
            // Builds the same id filter as delete, so an update on an item URI changes only that
            // row, and only if the caller's selection also matches.
            String where = config.idColumn + "=" + "'" + uri.getPathSegments().get(1) + "'";
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + "(" + selection + ")";
            }
            selection = where;
        }

        int count = db.update(config.tableName, values, selection, selectionArgs);
        // As in delete, observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
