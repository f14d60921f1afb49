/*
 * Holds one resolved cache path with its name and size; excluded is the inverse of the scan item's
 * checked flag, as AppCacheInfo sets it.
 */
package unnamed;

/**
 * One cache path of an app; an excluded entry starts unchecked.
 */
public final class AppCacheEntry {
    private final String name;
    private final String path;
    private final long size;
    private final boolean excluded;

    AppCacheEntry(String name, String path, long size, boolean excluded) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.excluded = excluded;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public String getPath() {
        return path;
    }
}
