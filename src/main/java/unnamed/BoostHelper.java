/*
 * Reads the boost-notification preference, which defaults to on, and works out the percent of
 * device memory in use from available and total memory, both first cut down to whole megabytes.
 */
package unnamed;

import android.content.Context;

import com.drarilia.avsantivirus.base.MyApplication;

public final class BoostHelper {

    public static boolean isPushBoostNotifyEnabled() {
        return PreferenceStore.getInstance().getBoolean("push_boost_notify_open", true);
    }

    public static int getMemoryUsagePercent() {

        Context context = MyApplication.getContext();
        int availMem = (int) (MemoryUtils.getAvailableMemory(context) / (1024 * 1024));
        int totalMem = (int) (MemoryUtils.getTotalMemory() / (1024 * 1024));
        new StringBuilder("getCurrentMemoryPercent: avail: ").append(availMem)
                .append(", totalMemory: ").append(totalMem);
        // Integer percent of memory in use, truncated by the cast: 1024 MB available of 4096 MB
        // total gives (3072 / 4096) * 100 = 75.
        return (int) ((totalMem - availMem) * 1.0F / totalMem * 100.0F);
    }

}
