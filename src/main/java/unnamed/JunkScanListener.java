package unnamed;

/**
 * Events of the junk scan of {@link ScanManager}, all called on the UI thread.
 */
public interface JunkScanListener {
    void onAppCacheFound(AppCacheInfo info);

    void onAppCacheFinished();

    void onAppCacheFailed();

    void onProcessFound(ProcessInfo info);

    void onProcessFinished();

    void onProcessFailed();

    void onApkFound(ApkJunkInfo info);

    void onResidualFound(ResidualJunkInfo info);

    void onJunkFileFound(JunkFileInfo info);

    void onCacheFound(CacheFileInfo info);

    void onCacheFinished();

    void onScanFinished();
}
