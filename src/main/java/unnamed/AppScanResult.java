/*
 * Carries one app's data through the cache scan: the package hash and name, its label, the rule
 * entry ids in both string and array form, and the scan items; AppCacheInfo later reads the label,
 * the package name and the items.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One installed app as {@link CacheScanTask} reads it: its package hash, the rule entries of the
 * rules database "c" and the cache items found for them.
 */
public final class AppScanResult {
    private String packageHash;
    private String packageName;
    private String label;
    private String[] entryIdArray;
    private String entryIds;
    /**
     * Starts as an empty list, so getItems returns a usable list until setItems replaces it; the
     * list is handed out as is, not copied.
     */
    private ArrayList<AppScanItem> items = new ArrayList<AppScanItem>();
    private long totalSize;

    public void setPackageHash(String packageHash) {
        this.packageHash = packageHash;
    }

    public String getPackageHash() {
        return packageHash;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setEntryIdArray(String[] entryIdArray) {
        this.entryIdArray = entryIdArray;
    }

    public void setEntryIds(String entryIds) {
        this.entryIds = entryIds;
    }

    public String getEntryIds() {
        return entryIds;
    }

    public void setItems(ArrayList<AppScanItem> items) {
        this.items = items;
    }

    public ArrayList<AppScanItem> getItems() {
        return items;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
