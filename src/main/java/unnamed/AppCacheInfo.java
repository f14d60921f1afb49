/*
 * Turns one AppScanResult into a list of cache entries and their summed size, copying the label
 * and the package name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The cache of one app found by the junk scan, with one entry per cache path.
 */
public final class AppCacheInfo {
    private final String name;
    private final String packageName;
    private final ArrayList<AppCacheEntry> entries = new ArrayList<AppCacheEntry>();
    private long size;

    AppCacheInfo(AppScanResult result) {
        name = result.getLabel();
        packageName = result.getPackageName();
        for (AppScanItem item : result.getItems()) {
            // Items whose path never resolved are skipped and add nothing to size; three items
            // with one null path give two entries and the sum of those two sizes.
            if (item.path != null) {
                entries.add(new AppCacheEntry(item.name, item.path, item.getSize(), !item.checked));
                size += item.getSize();
            }
        }
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<AppCacheEntry> getEntries() {
        return entries;
    }
}
