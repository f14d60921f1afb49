package unnamed;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Storage folders keyed by the hash of their names, as the rules database "c" names them.
 */
public final class PathUtil {

    public static String[] getStoragePaths() {
        return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
    }

    /** The folders at the top of each storage root. */
    public static HashMap<String, String> getRootPaths() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String root : getStoragePaths()) {
            map.putAll(getSubPaths(root));
        }
        return map;
    }

    /** The folders inside the given folder. */
    public static HashMap<String, String> getSubPaths(String dir) {
        HashMap<String, String> map = new HashMap<String, String>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            MessageDigest digest = DigestUtil.newDigest();
            for (File file : files) {
                if (file.isDirectory()) {
                    map.put(DigestUtil.hex(digest, file.getName()), file.getAbsolutePath());
                }
            }
        }
        return map;
    }
}
