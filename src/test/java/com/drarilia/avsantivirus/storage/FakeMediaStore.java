/*
 * Backs every media URI with one in-memory SQLite table called files, so the storage screens can
 * list, update and delete media. install clears refused and registers the provider for the media
 * authority, whose onCreate builds a fresh database, so each install starts empty. add writes a
 * real file of zero bytes and inserts its row. delete removes the matching files before their
 * rows, and throws SecurityException when any of them is in refused.
 */
package com.drarilia.avsantivirus.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;

/**
 * The device's media store for the tests: one table of files, whatever the media URI, as the
 * platform's "files" table. Deleting a row deletes its file, as the platform does.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static so that add and count, called from tests, reach the table the registered instance
     * created; it is null until install has run.
     */
    static SQLiteDatabase db;
    /** Paths of files the store won't let this app delete. */
    public static final Set<String> refused = new HashSet<>();

    public static void install() {
        refused.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a file of {@code size} bytes and adds its row; returns its id. */
    public static long add(File dir, String name, String mime, int size, long dateAdded) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file is size zero bytes, so its length on disk equals the _size stored.
            out.write(new byte[size]);
        }
        ContentValues v = new ContentValues();
        v.put("title", name);
        v.put("_data", f.getPath());
        v.put("_size", size);
        v.put("mime_type", mime);
        v.put("date_added", dateAdded);
        // Bucket id and name are both the directory's name, so all files in one directory share a
        // bucket.
        v.put("bucket_id", dir.getName());
        v.put("bucket_display_name", dir.getName());
        v.put("duration", 1000);
        // The return value is the new integer primary key, or -1 if the insert failed.
        return db.insert("files", null, v);
    }

    public static int count() {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "files");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files(_id integer primary key, title text, _data text, _size integer, mime_type text,"
                + " date_added integer, bucket_id text, bucket_display_name text, orientation integer default 0, duration integer)");
        return true;
    }

    /**
     * A numeric last segment, such as files/7, narrows to _id=7, ANDed with any selection in
     * parentheses. A URI without a numeric id uses the selection alone, where null matches every
     * row.
     */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) return selection;
        return "_id=" + last + (selection == null ? "" : " and (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Thumbnail URIs get a null cursor instead of a table query.
        if (uri.getPath().contains("thumbnails")) return null; // no thumbnails made yet
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) if (refused.contains(c.getString(0))) throw new SecurityException(c.getString(0));
            // Rewinds to before the first row so the second pass sees every match again.
            c.moveToPosition(-1);
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        // Rows go only after their files, and the number of rows deleted is returned.
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new id is appended to the caller's URI, whatever table that URI named.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
