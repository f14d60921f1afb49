package unnamed;

/**
 * One residual folder of a removed app found by the junk scan of {@link ScanManager}.
 */
public final class ResidualJunkInfo {
    public final String name;
    public final String path;
    public final long size;

    public ResidualJunkInfo(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
