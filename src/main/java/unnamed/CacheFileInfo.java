package unnamed;

/**
 * One cache folder (thumbnails or cache) outside the apps' own folders found by the junk scan of {@link ScanManager}.
 */
public final class CacheFileInfo {
    public final String name;
    public final String path;
    public final long size;

    public CacheFileInfo(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
