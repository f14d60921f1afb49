/*
 * Configures the base media loader to query every entry of the external files collection, newest
 * first by date added, asking for six columns and setting no selection of its own.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

public final class AllFilesLoader extends BaseMediaLoader
{
    /**
     * loadNormalFiles reads each of these columns by name, so each must stay listed.
     */
    private static final String[] FILE_PROJECTION = new String[]
    {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
    
    public AllFilesLoader(Context context)
    {
        super(context);
        projection = FILE_PROJECTION;
        contentUri = MediaStore.Files.getContentUri("external");
        sortOrder = MediaStore.Files.FileColumns.DATE_ADDED
                + " DESC";
    }
}
