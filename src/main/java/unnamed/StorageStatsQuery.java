/*
 * Asks StorageStatsManager for one package's storage use and wraps it as a StorageStatsResult,
 * turning any failure into null.
 */
package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.UserHandle;

import java.util.UUID;

public final class StorageStatsQuery {

    private StorageStatsManager statsManager;

    public StorageStatsQuery(Context context) {
        statsManager = context.getSystemService(StorageStatsManager.class);
    }

    public StorageStatsResult queryStats(
            String uuid, String packageName, UserHandle userHandle) {
        StorageStatsResult result;
        try {
            // A malformed uuid makes UUID.fromString throw, and an unknown package makes the query
            // throw NameNotFoundException; both land in the catch and give null.
            result = new StorageStatsHolder(
                    statsManager.queryStatsForPackage(
                            UUID.fromString(uuid),
                            packageName, userHandle));
        } catch (Exception e) {
            // Logging has its own try so that a failure while logging still returns null instead
            // of escaping.
            try {
                ErrorLogger.logException(e);
                result = null;
            } catch (Exception ignore) {
                result = null;
            }
        }
        return result;
    }


    public interface StorageStatsResult {
    }

    public static final class StorageStatsHolder implements StorageStatsResult {
        private StorageStats stats;

        public StorageStatsHolder(StorageStats stat) {
            this.stats = stat;
        }
    }

}
