/*
 * Configures the base media loader to query the external files collection, not the audio table,
 * for rows whose MIME type is one of three audio types, newest first, including the duration
 * column that loadAudios reads.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

public final class AudioLoader extends BaseMediaLoader
{
    private static final String[] AUDIO_PROJECTION = new String[]
    {
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION
    };
    
    public AudioLoader (Context context)
    {
        super(context);
        projection = AUDIO_PROJECTION;
        contentUri = MediaStore.Files.getContentUri("external");
        sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        // The trailing comma adds no element, so three values fill the three placeholders in
        // order; a new type needs both a clause and a value.
        selectionArgs = new String[]{"audio/mpeg", "audio/mp3", "audio/x-ms-wma",};
    }
}
