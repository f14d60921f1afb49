package unnamed;

import com.trustlook.sdk.data.AppInfo;

import java.util.List;

/**
 * Receives the result of a cloud scan on the main thread.
 */
public interface CloudScanListener {
    void onScanError();

    void onScanFinished(List<AppInfo> results);
}
