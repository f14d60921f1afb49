package unnamed;

/**
 * Events of {@link CacheScanTask}: onError on the background thread, the others on the UI thread.
 */
public interface RuleScanListener {
    void onAppScanned(AppScanResult result);

    void onScanFinished();

    void onError(int code);
}
