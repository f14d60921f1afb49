/*
 * Holds one installed app's label, package, version, update time, APK file and size, backup flag,
 * score and list selection state.
 */
package unnamed;

import java.io.File;

public final class AppInfo2 {

    public String appName;
    public String packageName;

    public String versionName;
    public int versionCode;

    public long lastUpdateTime;
    public String lastUpdateDate;

    public File apkFile;
    public long apkSize;
    public boolean apkFound = false;

    public double score;

    public boolean selected = false;
}
