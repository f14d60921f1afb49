package unnamed;

/**
 * One APK file found by the junk scan of {@link ScanManager}.
 */
public final class ApkJunkInfo {
    public final String name;
    public final String path;
    public final long size;

    public ApkJunkInfo(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
