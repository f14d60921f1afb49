package unnamed;

import android.os.Environment;

/**
 * Where backed-up APKs lie, each named label_version.apk.
 */
public final class ApkBackup {
    public static String BACKUP_DIR = Environment.getExternalStorageDirectory() + "/ApkBackup";
}
