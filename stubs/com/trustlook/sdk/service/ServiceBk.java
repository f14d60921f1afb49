// Replacement for a type of the Trustlook cloud-scan SDK (not served) that the app's own
// cloud-scan client (unnamed.CloudScanner) uses: the service that the health check starts. It
// scans each app installed while it runs through the same cloud scan and sends the result to the
// app as the broadcast com.trustlook.cloudscan.REAL_TIME_SCAN (extras AppId, RealScanResult);
// it reports removed apps to the server.
package com.trustlook.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.trustlook.sdk.data.AppInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CloudScanner;
import unnamed.PackageEntry;
import unnamed.SdkPrefs;

public class ServiceBk extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private CloudScanner scanner;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String pkg = intent.getData().getSchemeSpecificPart();
            final boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && !added) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (added) {
                        scanInstalled(pkg);
                    } else {
                        scanner.uninstall(Collections.singletonList(new PackageEntry(pkg)));
                    }
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("cloudscan", "Real-time scan", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, "cloudscan")
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
        CloudScanner.Builder builder = new CloudScanner.Builder(this);
        builder.region = SdkPrefs.getRegion(this);
        builder.connectionTimeout = SdkPrefs.getInt(this, "client_connection_timeout", builder.connectionTimeout);
        builder.socketTimeout = SdkPrefs.getInt(this, "client_socket_timeout", builder.socketTimeout);
        scanner = builder.build();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    private void scanInstalled(String pkg) {
        try {
            String apk = getPackageManager().getApplicationInfo(pkg, 0).publicSourceDir;
            List<AppInfo> results = scanner.scan(Collections.singletonList(scanner.addPackageInfo(pkg, apk)));
            if (results == null) {
                return;
            }
            for (AppInfo result : results) {
                Intent intent = new Intent("com.trustlook.cloudscan.REAL_TIME_SCAN");
                intent.setPackage(getPackageName());
                intent.putExtra("AppId", getPackageName());
                intent.putExtra("RealScanResult", result);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
