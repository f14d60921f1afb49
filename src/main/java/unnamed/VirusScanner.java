package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.trustlook.sdk.data.AppInfo;
import com.trustlook.sdk.data.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cloud scanner. Built at the start, it runs the health check (which also starts the
 * real-time scan service) and then scans the installed apps on request, one job at a time on its
 * own thread. The system property "cloudscan.server", when set, is the server used in place of
 * the built-in host.
 */
public final class VirusScanner {
    private static VirusScanner instance;
    final CloudScanner scanner;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized VirusScanner getInstance(Context context) {
        if (instance == null) {
            instance = new VirusScanner(context.getApplicationContext());
        }
        return instance;
    }

    private VirusScanner(Context context) {
        String server = System.getProperty("cloudscan.server");
        if (server != null) {
            CloudScanner.hostUrls.put(Region.INTL, server);
        }
        CloudScanner.Builder builder = new CloudScanner.Builder(context);
        builder.region = Region.INTL;
        scanner = builder.build();
        executor.execute(new HealthCheckRunnable(scanner));
    }

    /**
     * Scans the installed apps; the listener hears on the main thread. The files the server asks
     * for are uploaded afterwards.
     */
    public void scan(final CloudScanListener listener) {
        final CloudScanListener uploading = new CloudScanListener() {
            @Override
            public void onScanError() {
                listener.onScanError();
            }

            @Override
            public void onScanFinished(List<AppInfo> results) {
                listener.onScanFinished(results);
                final List<AppInfo> missing = new ArrayList<>();
                for (AppInfo info : results) {
                    if (info.l == 1) {
                        missing.add(info);
                    }
                }
                if (!missing.isEmpty()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                scanner.uploadMissingFiles(missing);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        // The health check's result message clears the scanner's listener, so the scan starts only
        // once the main thread has handled it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        executor.execute(new ScanRunnable(scanner, uploading));
                    }
                });
            }
        });
    }

    /**
     * Stops a running scan at its next result; its listener then hears nothing.
     */
    public void cancel() {
        scanner.cancelled = true;
    }
}
