package unnamed;

/**
 * Results of the package cache scan ({@link ScanManager#scanPackages}), on the UI thread.
 */
public interface ScanListener {
    void onGroupScanned(CacheGroup group);

    void onScanComplete();
}
