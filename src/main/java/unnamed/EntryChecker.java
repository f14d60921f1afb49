package unnamed;

/**
 * {@link FileChecker}'s pattern match for an entry of the package cache scan ({@link CacheScanTask2}).
 */
public final class EntryChecker {

    /** True when a file in the folder matches the entry's pattern; the entry then gets the folder and the files' size. */
    public static boolean check(CacheEntry2 entry, String path) {
        AppScanItem item = new AppScanItem();
        item.pattern = entry.pattern;
        if (!FileChecker.match(item, path)) {
            return false;
        }
        entry.setPath(path);
        entry.setSize(item.getSize());
        return true;
    }
}
