package unnamed;

/**
 * One running app process found by the junk scan of {@link ScanManager}; a nonzero state means it
 * starts unchecked.
 */
public final class ProcessInfo {
    public final String name;
    public final String packageName;
    public final long size;
    public final int state;

    public ProcessInfo(String name, String packageName, long size, int state) {
        this.name = name;
        this.packageName = packageName;
        this.size = size;
        this.state = state;
    }
}
