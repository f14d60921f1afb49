package unnamed;

import java.io.File;

public final class FileUtil {

    /** The size of a file, or of all the files under a folder. */
    public static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }
}
