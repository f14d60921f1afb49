/*
 * Prepares a scanner for scanning. It starts the ServiceBk service, checks the CHN host and
 * switches to a fallback when it is down, saves the host under "host_url" for later requests, and
 * records every user-installed app except the host app in the local database through
 * addPackageInfo. The outcome goes to the handler as code 0, carrying 200 on success or a
 * toErrorCode value.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.trustlook.sdk.data.Region;
import com.trustlook.sdk.service.ServiceBk;

import java.util.ArrayList;
import java.util.List;

public final class HealthCheckRunnable implements Runnable {
    final CloudScanner scanner;

    public HealthCheckRunnable(CloudScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        try {
            Intent loopServiceIntent = new Intent(scanner.context, ServiceBk.class);
            // From Android 8 on, a service started this way must go through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                scanner.context.startForegroundService(loopServiceIntent);
            else
                scanner.context.startService(loopServiceIntent);

            // health check
            if (Region.CHN == scanner.region) {
                // if the CHN server is down, switch to the fallback host
                CloudScanClient client = new CloudScanClient(scanner.context, scanner.connectionTimeout, scanner.socketTimeout);
                // Only CHN is probed. On failure the shared map switches to the fallback host for
                // every scanner, and that host is probed too. The fallback is kept even if this
                // second probe also fails.
                boolean isOk = client.pingWithRetry(CloudScanner.hostUrls.get(scanner.region) + "status");
                new StringBuilder().append(CloudScanner.hostUrls.get(scanner.region)).append(" server is health ").append(isOk);
                if (!isOk) {
                    CloudScanner.hostUrls.put(Region.CHN, "https://sla-cn.example/");
                    scanner.hostUrl = CloudScanner.hostUrls.get(scanner.region);
                    isOk = client.pingWithRetry(CloudScanner.hostUrls.get(scanner.region) + "status");
                    new StringBuilder().append(CloudScanner.hostUrls.get(scanner.region)).append(" server is health ").append(isOk);
                }
            }

            // Stored for every region, because scan and the other request methods re-read this
            // key.
            SdkPrefs.putString(scanner.context, "host_url", scanner.hostUrl);

            // load all available packages from device
            List<PackageInfo> packageInfoList = scanner.getUserPackages();

            // save all available packages to DB table
            List<PackageEntry> pkgList = new ArrayList<PackageEntry>();
            for (PackageInfo pi : packageInfoList) {
                if (!pi.packageName.equals(scanner.context.getPackageName())) {
                    pkgList.add(scanner.addPackageInfo(pi.packageName, pi.applicationInfo.publicSourceDir));
                }
            }
            scanner.postMessage(0, 200);
        } catch (Exception ex) {
            scanner.postMessage(0, CloudScanner.toErrorCode(ex));
        }
    }
}
