/*
 * Derives the apk table name, provider authority, URI and MIME types from the app's package name
 * and shares them through a lazily created singleton. The first context passed to getInstance
 * fixes every value.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class DbConfig {
    Context context;
    String packageName;
    public String apkTableName;
    public String databaseAuthority;
    public Uri providerUri;
    public String dirMimeType;
    public String itemMimeType;
    private String sortOrder = " " + ApkColumns.idColumn + " DESC";
    private static DbConfig instance = null;
    public static String apkType = "apk";

    private DbConfig(Context context1) {
        this.context = context1;
        packageName = context.getPackageName();
        apkTableName = packageName.replace(".", "_") + "_apk";
        databaseAuthority = packageName + ".dao.provider.database";
        providerUri = Uri.parse("content://" + databaseAuthority + "/" + apkType);
        dirMimeType = "vnd.android.cursor.dir/vnd." + packageName + "." + apkType;
        itemMimeType = "vnd.android.cursor.item/vnd." + packageName + "." + apkType;
    }

    public static DbConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DbConfig(context);
        }
        return instance;
    }
}
