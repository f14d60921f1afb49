/*
 * Configures the base media loader to query the external video table for MPEG and MP4 rows, newest
 * first, with the bucket, date and duration columns that loadVideos reads.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

public final class VideoLoader extends BaseMediaLoader
{
    private static final String[] VIDEO_PROJECTION = new String[]
    {
        MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION
    };
    public VideoLoader (Context context)
    {
        super(context);
        projection = VIDEO_PROJECTION;
        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The images constant names the same date_added column as the video one.
        sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        selectionArgs = new String[]{"video/mpeg", "video/mp4"};
    }
}
