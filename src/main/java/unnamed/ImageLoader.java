/*
 * Configures the base media loader to query the external images table for JPEG, PNG, GIF and
 * image/jpg rows, newest first, with the eight columns that loadImages reads by name.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

public final class ImageLoader extends BaseMediaLoader
{
    private static final String[] IMAGE_PROJECTION = new String[]
    {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.ORIENTATION
    };
    public ImageLoader (Context context)
    {
        super(context);
        projection = IMAGE_PROJECTION;
        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        // Four placeholders, one per selection argument; the trailing comma below adds no fifth
        // value, and a new type needs both a clause and an argument.
        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        selectionArgs = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif",};
    }
}
