/*
 * Singleton scanner that takes the cache scan run by CacheScannerBase and hands each of its
 * callbacks to ThreadUtils.runOnMainThread, where the current listener, if any, is told of the
 * start, of each app found, and of the final total.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

// 缓存扫描仪
public final class CacheScanner extends CacheScannerBase {
    private static CacheScanner instance = null;

    /**
     * The first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static CacheScanner getInstance(Context context) {
        if (instance == null) {
            instance = new CacheScanner(context);
        }
        return instance;
    }

    private CacheScanListener listener;

    public final void setListener(CacheScanListener listener) {
        this.listener = listener;
    }

    private CacheScanner(Context context) {
        super(context);
    }

    @Override
    protected final void onAppCacheFound(String app, String pkg,
                                         final long size, Drawable ico, final String path) {
        // The listener only learns that an app was found; the name, package, size, icon and path
        // are dropped here.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when the callback fires, so a
                // listener replaced in between is the one that gets the event.
                if (listener != null) {
                    listener.onAppFound();
                }
            }
        });
    }

    @Override
    protected final void onScanStarted() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanStarted();
                }
            }
        });
    }

    @Override
    protected final void onScanFinished(final long totalCacheSize) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanFinished(totalCacheSize);
                }
            }
        });
    }

    @Override
    protected final void onScanProgress(final int scanned, final int total,
                                        final String app) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 进度不转发给监听器
            }
        });
    }
}
