/*
 * Looks a path up in the media store and deletes either the matching row or, when none is found,
 * the file on disk.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.drarilia.avsantivirus.base.MyApplication;

import java.io.File;

public final class MediaFileDeleter {
    // Deletes through the media store (images and videos alike) when indexed, otherwise directly from disk
    public static void deleteByPath(String filePath) {
        // The projection holds only _ID, so column 0 below is the id, and when several rows match
        // only the first is deleted.
        Cursor cursor = MediaStore.Images.Media.query(MyApplication.getInstance().getContentResolver(), MediaStore.Files.getContentUri("external"), new String[]{BaseColumns._ID}, "_data=?", new String[]{filePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            File file = new File(filePath);
            // A path that is neither indexed nor on disk is ignored without error.
            if (file.exists()) {
                FileDeleter.delete(file);
                return;
            }
            return;
        }
        long id = cursor.getLong(0);
        cursor.close();
        MyApplication.getInstance().getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id), null, null);
    }
}
