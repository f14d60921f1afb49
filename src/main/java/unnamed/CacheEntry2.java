package unnamed;

/**
 * One cache location of a package found by {@link CacheScanTask2}, with the rule fields it was
 * matched by. An entry that the rule does not suggest cleaning is skipped.
 */
public final class CacheEntry2 {
    public String keyId;
    public String descriptionCode;
    public int kind;
    public int entryId;
    public String rawKey;
    public boolean hasPattern;
    public String pattern;
    public String packageName;
    public String firstKey;
    public String secondKey;
    public String subPath;
    private boolean suggested;
    private String path;
    private long size;
    private String title;

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public boolean isSkipped() {
        return !suggested;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
