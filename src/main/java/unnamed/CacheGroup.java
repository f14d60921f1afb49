package unnamed;

import java.util.ArrayList;

/**
 * The cache entries that the package cache scan ({@link CacheScanTask2}) found for one package.
 */
public final class CacheGroup {
    private String hash;
    private String packageName;
    private String idString;
    private String[] ids;
    private long totalSize;
    private ArrayList<CacheEntry2> entries = new ArrayList<>();

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** The ids of the package's rows in the rules database, joined for an IN clause. */
    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public ArrayList<CacheEntry2> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<CacheEntry2> entries) {
        this.entries = entries;
    }
}
