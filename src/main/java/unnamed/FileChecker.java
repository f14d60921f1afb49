package unnamed;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Matches a pattern rule of the rules database "c" against the files in a folder.
 */
public final class FileChecker {

    /**
     * True when a file in the folder has a name matching the item's pattern (a regular
     * expression); the item then gets the folder as its path and the matching files' size.
     */
    public static boolean match(AppScanItem item, String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(item.pattern, Pattern.CASE_INSENSITIVE);
        long size = 0;
        boolean found = false;
        for (File file : files) {
            if (pattern.matcher(file.getName()).matches()) {
                size += FileUtil.sizeOf(file);
                found = true;
            }
        }
        if (found) {
            item.setPath(path);
            item.setSize(size);
        }
        return found;
    }
}
