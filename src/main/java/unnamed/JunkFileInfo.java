package unnamed;

/**
 * One junk file (log or temporary file) found by the junk scan of {@link ScanManager}.
 */
public final class JunkFileInfo {
    public final String name;
    public final String path;
    public final long size;

    public JunkFileInfo(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
