/*
 * Loads one package's storage statistics on the default storage volume for a given user, off the
 * main thread, with DataLoader's caching. A failed query yields null, which DataLoader treats as
 * nothing cached, so the next start queries again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.UserHandle;
import android.os.storage.StorageManager;

public final class StorageStatsLoader extends DataLoader<StorageStatsQuery.StorageStatsResult> {

    private final StorageStatsQuery statsQuery;
    private final ApplicationInfo appInfo;
    private final UserHandle userHandle;

    public StorageStatsLoader(Context context, StorageStatsQuery statsQuery, ApplicationInfo appInfo, UserHandle userHandle) {
        super(context);
        this.statsQuery = statsQuery;
        this.appInfo = appInfo;
        this.userHandle = userHandle;
    }

    // queryStats already logs its own failures and returns null for them
    private StorageStatsQuery.StorageStatsResult queryStorageStats() {
        // The default volume's UUID is turned into a string here and parsed back by queryStats.
        StorageStatsQuery.StorageStatsResult result = statsQuery.queryStats(
                StorageManager.UUID_DEFAULT.toString(), appInfo.packageName, userHandle);
        return result;
    }

    @Override
    public final StorageStatsQuery.StorageStatsResult loadInBackground() {
        return queryStorageStats();
    }

}
