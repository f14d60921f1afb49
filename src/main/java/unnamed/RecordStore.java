/*
 * Builds one StoredRecord per package in the aggregated usage stats, labelled through the package
 * manager and scored in foreground minutes; packages the package manager no longer knows are left
 * out.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps' use over the last 30 days, from the system's usage stats. Without usage access the
 * list is empty.
 */
public final class RecordStore {
    public static RecordStore instance;

    public List<StoredRecord> loadRecords(Context context) {
        List<StoredRecord> records = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // 30L keeps the window arithmetic in long, since 30 days is 2,592,000,000 ms, past the int
        // range; stats for the same package come back merged into one entry.
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(now - 30L * 24 * 3600 * 1000, now);
        PackageManager packageManager = context.getPackageManager();
        for (UsageStats usage : stats.values()) {
            try {
                StoredRecord record = new StoredRecord();
                record.appName = packageManager.getApplicationInfo(usage.getPackageName(), 0)
                        .loadLabel(packageManager).toString();
                // Foreground milliseconds over 60000 give minutes, so 90,000 ms gives a score of
                // 1.5.
                record.score = usage.getTotalTimeInForeground() / 60000.0;
                records.add(record);
            } catch (PackageManager.NameNotFoundException e) {
                // an app that is gone
            }
        }
        return records;
    }
}
