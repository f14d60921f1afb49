package unnamed;

import java.io.File;

public final class FileDeleter {

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
