/*
 * Runs one full scan on the calling thread. It claims the scanner by installing its listener,
 * loads user packages into the database, scans them, and posts the results through the scanner's
 * handler.
 */
package unnamed;

import com.trustlook.sdk.data.AppInfo;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public final class ScanRunnable implements Runnable {
    final CloudScanner scanner;
    final CloudScanListener listener;

    public ScanRunnable(CloudScanner scanner, CloudScanListener listener) {
        this.scanner = scanner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // While another scan holds the listener, this run does nothing.
        if (null == scanner.listener) {
            scanner.listener = listener;
            scanner.cancelled = false;

            // post load start message
            scanner.postMessage(1, null);

            // load all available packages from device
            List<PackageInfo> packageInfoList = scanner.getUserPackages();

            List<PackageEntry> pkgList = new ArrayList<>();
            for (PackageInfo pi : packageInfoList) {
                if (!pi.packageName.equals(scanner.context.getPackageName())) {
                    pkgList.add(scanner.addPackageInfo(pi.packageName, pi.applicationInfo.publicSourceDir));
                }
            }
            scanner.packages = pkgList;

            // post packages loaded message
            scanner.postMessage(2, scanner.packages);

            List<AppInfo> scanResults = scanner.scan(scanner.packages);

            // Nothing is posted when scan returns null after cancellation, or an empty list after
            // an error, since codes 7 and 4 already reached the handler.
            if (null != scanResults && scanResults.size() > 0) {
                scanner.postMessage(5, scanResults);
            }
        }
    }
}
