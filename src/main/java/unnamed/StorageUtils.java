/*
 * Picks a directory path for a named folder. It tries the folder under the app's external files
 * directory first, creating it if missing and recreating it if a plain file holds its name, then
 * the internal files directory, then the external storage root. Any exception is logged and null
 * is returned.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {
    public static String getStoragePath(Context context, String folder) {
        File targetFolder = null;
        boolean folderReady = false;
        try {

            File rootFolder = context.getExternalFilesDir(null);
            if (rootFolder != null) {
                if (!AppConstants.falseFlag) {
                    AppConstants.falseFlag = true;
                    new StringBuilder("get external files dir:")
                            .append(rootFolder.getPath());
                }
            }
            if (rootFolder != null && rootFolder.exists() && rootFolder.isDirectory()) {
                targetFolder = new File(rootFolder.getAbsolutePath() + File.separator + folder);
                boolean mkdirSuccess = true;
                if (targetFolder.exists()) {
                    // A plain file with the folder's name is deleted before mkdir; a failed delete
                    // is only logged, and the mkdir result alone decides folderReady.
                    if (targetFolder.isFile()) {
                        try {
                            FileDeleter.delete(targetFolder);
                        } catch (Exception fe) {
                            try {
                                ErrorLogger.logException(fe);
                            } catch (Exception e) {
                            }
                        }
                        mkdirSuccess = targetFolder.mkdir();
                        if (!mkdirSuccess) {
                            folderReady = false;
                        } else {
                            folderReady = true;
                        }
                    } else {
                        folderReady = true;
                    }
                } else {
                    // mkdir creates only the last path part, which is enough because the parent
                    // was checked to exist just above.
                    mkdirSuccess = targetFolder.mkdir();
                    if (mkdirSuccess) {
                        new StringBuilder("##############mkdir success. File:").append(
                                targetFolder.getPath());
                        folderReady = true;
                    } else {
                        folderReady = false;
                    }
                }
            }
            String path;
            // Precedence makes this !folderReady || (targetFolder != null & !exists()), and a null
            // targetFolder always leaves folderReady false, so exists() is never called on null.
            // The fallback runs when the folder could not be made or has vanished since.
            if (!folderReady || (targetFolder == null ? false : true)
                    & !targetFolder.exists()) {
                File dataFolder = context.getFilesDir();
                path = dataFolder.getAbsolutePath();
                File file = new File(path);
                // If the internal files directory is missing too, the external storage root is
                // returned without being checked.
                if (!file.exists() || !file.isDirectory()) {
                    path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                }
            } else {
                path = targetFolder.getAbsolutePath();
            }
            return path;
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception fe) {
            }
        }
        return null;
    }
}
