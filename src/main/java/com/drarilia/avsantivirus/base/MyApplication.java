/*
 * Sets up process-wide services when the app process starts: the LitePal database, a default crash
 * handler, Facebook app events, a control service, crash reporting, the ad SDKs, a debug-only
 * scanner warmup, a one-time install timestamp and the virus scanner. Ad setup runs under a lock
 * inside a broad try, so a failure there is logged and the remaining steps still run. The static
 * instance is set early in onCreate, so code that runs later, such as AppEventsHelper, can reach
 * the application through getInstance. Low-memory and trim callbacks are passed on to Glide's
 * cache.
 */
package com.drarilia.avsantivirus.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.RemoteException;

import com.bumptech.glide.Glide;
import com.drarilia.avsantivirus.service.ControlService;
import com.duapps.ad.base.DuAdNetwork;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import unnamed.AdInitListener;
import unnamed.AdManagerCallback;
import unnamed.AdManagerFactory;
import unnamed.AdManagerHolder;
import unnamed.AdServiceRegistry;
import unnamed.AppConfig;
import unnamed.AppGlobals;
import unnamed.AppInitializer;
import unnamed.ErrorLogger;
import unnamed.ListenerWrapper;
import unnamed.LogUtils;
import unnamed.MultiDexHelper;
import unnamed.CrashReporter;
import unnamed.PreferenceStore;
import unnamed.ScanManager;
import unnamed.ScannerWarmup;
import unnamed.VirusScanner;

public class MyApplication extends LitePalApplication {

    /**
     * Null until onCreate assigns it, so getInstance callers must run after the application has
     * been created.
     */
    private static MyApplication instance;
    static ScanManager adHelper;

    /**
     * Installed as the process default handler, it logs the throwable and then kills the process,
     * so the platform's default crash handling never runs.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public final void uncaughtException(Thread thread, Throwable ex) {
            ErrorLogger.logException(ex);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        LitePal.initialize(this);
        // Assigned right after database setup and before the rest of onCreate, so helpers started
        // below that call getInstance get a non-null value.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        AppInitializer.init(getApplicationContext());
        // activateApp needs the SDK initialised (its AAR does that from a provider that this build
        // does not merge).
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        ControlService.startControlService(getApplicationContext());
        CrashReporter.init(this, new ErrorLogger());


        try {
            final Context context = getApplicationContext();
            // set up the ads SDK once, guarded by the holder's lock
            AdManagerHolder holder = AdManagerHolder.getInstance();
            synchronized (AdManagerHolder.LOCK) {
                // Only the first pass creates the manager; once holder.adManager is set, later
                // passes skip the whole block.
                if (holder.adManager == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        AdManagerFactory factory = AdServiceRegistry.getFactory();
                        holder.adManager = AdManagerFactory.create(context, false, new AdManagerCallback(factory, context));
                        holder.adManager.initialize();
                        holder.adManager.initializeWithAppId("ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX",
                                ListenerWrapper.wrap(new AdInitListener(holder, context)));
                    } catch (RemoteException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
            // Outside the lock but inside the same try, so an exception above other than the
            // caught RemoteException skips this call.
            DuAdNetwork.init(this, readAssetJson(this));
        } catch (Exception e) {
            ErrorLogger.logException(e);
            LogUtils.printDebugStackTrace(e);
        }

        // Non-debuggable builds switch AppConfig off, while debuggable builds touch
        // ScannerWarmup.INSTANCE, and a failure there is only printed.
        if (!isDebuggable(this)) {
            AppConfig.isEnabled = false;
        } else {
            try {
                // accessing the instance initialises the class early
                ScannerWarmup warmup = ScannerWarmup.INSTANCE;
            } catch (Exception e) {
                LogUtils.printDebugStackTrace(e);
            }
        }

        long installationTime = PreferenceStore.getInstance().getLong("installation_time");
        // A stored 0 is treated as no install time recorded yet, so this block runs only until the
        // first value has been saved.
        if (installationTime == 0L) {
            installationTime = System.currentTimeMillis();
            PreferenceStore.getInstance().putLong("installation_time", installationTime);
            // hour offset for the boost notification, derived from the stored installation time
            Long tempDiff = installationTime;
            Integer MILLIS_IN_SECOND = 1000;
            Integer MILLIS_IN_MINUTE = 60 * MILLIS_IN_SECOND;
            Integer MILLIS_IN_HOUR = 60 * MILLIS_IN_MINUTE;
            Integer MILLIS_IN_DAY = 24 * MILLIS_IN_HOUR;
            Long days = tempDiff / MILLIS_IN_DAY;
            // hours is the UTC hour of day of the install time, from 0 to 23. For example, an
            // install at 90,000,000 ms gives days 1 and hours 1, so random is stored as -1; stored
            // values lie between -2 and 21.
            Long hours = (tempDiff - (days * MILLIS_IN_DAY)) / MILLIS_IN_HOUR;
            Long minutes = (tempDiff - (days * MILLIS_IN_DAY) - (hours * MILLIS_IN_HOUR)) / MILLIS_IN_MINUTE;
            Long seconds = (tempDiff - (days * MILLIS_IN_DAY) - (hours * MILLIS_IN_HOUR) - (minutes * MILLIS_IN_MINUTE)) / MILLIS_IN_SECOND;
            Long lapsedMilliseconds = tempDiff - (days * MILLIS_IN_DAY) - (hours * MILLIS_IN_HOUR) - (minutes * MILLIS_IN_MINUTE)
                    - (seconds * MILLIS_IN_SECOND);
            Long dev25 = 2L;
            Long random = hours - dev25;
            PreferenceStore.getInstance().putLong("last_boost_notification_appear_random_time_hour", random);
        }

        VirusScanner.getInstance(this);
    }

    /**
     * Returns adHelper when it is set. Otherwise it builds an AppGlobals from the application
     * context without storing it, so each such call gets a new object; it returns null if no
     * context is available.
     */
    public static ScanManager getAdHelper() {
        ScanManager mr = adHelper;
        if (adHelper == null) {
            Context context = MyApplication.getContext();
            if (context != null) {
                mr = new AppGlobals(context.getApplicationContext(),"111222333");
            }
        }
        return mr;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so this application already has its base context when it is handed to
        // the helper.
        MultiDexHelper.install(this);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as one from a
     * null ctx, yields false.
     */
    public static boolean isDebuggable(Context ctx) {
        try {
            return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ex) {
        }
        return false;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system is low on memory; onTrimMemory below
        // passes the level on so Glide trims to match.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    /**
     * Reads the asset json.txt fully in 4096-byte chunks and decodes it with the platform default
     * charset. On an IOException it returns the bytes read so far, possibly none, so the result is
     * never null.
     */
    private static String readAssetJson(final Context context) {
        final ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        BufferedInputStream bis;

        bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets()
                    .open("json.txt"));
            final byte[] BUFFER = new byte[4096];
            int length;
            // read bytes to buffer
            while ((length = bis.read(BUFFER)) > 0) {
                // append to outstream
                outstream.write(BUFFER, 0, length);
            }
        } catch (final IOException e) {
            LogUtils.printDebugStackTrace(e);
        } finally {
            closeQuietly(bis);
        }

        return outstream.toString();
    }

    /**
     * Tolerates null and only prints close failures, so the finally block in readAssetJson cannot
     * throw over the read result.
     */
    private static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException e) {
            LogUtils.printDebugStackTrace(e);
        }
    }
}
