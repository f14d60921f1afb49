/*
 * Receives cache scan start, per-app found, and finish with total size.
 */
package unnamed;

//缓存扫描监听器
public interface CacheScanListener {
    void onScanStarted();

    void onAppFound();

    void onScanFinished(long size);
}
