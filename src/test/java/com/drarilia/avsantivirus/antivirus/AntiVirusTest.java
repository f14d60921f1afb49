package com.drarilia.avsantivirus.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.trustlook.sdk.data.AppInfo;
import com.trustlook.sdk.service.ServiceBk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import scanserver.ScanServer;
import unnamed.DatabaseManager;
import unnamed.ScanListener3;
import unnamed.VirusScanner;

/**
 * The cloud scan against the stand-in scan server on loopback: one installed app carries a file
 * whose md5 is on the server's bad list, the others are clean.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusTest {
    static final String BAD = "stub scan server sample: sms trojan\n";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app;
    ScanServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        server = new ScanServer(0, temp.newFolder("uploads"));
        System.setProperty("cloudscan.server", server.url());
        reset(VirusScanner.class, "instance");
        reset(DatabaseManager.class, "instance");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cloudscan.server");
    }

    @Test
    public void scanFlagsTheBadApp() throws Exception {
        install("com.example.bad", BAD);
        install("com.example.clean", "a clean app\n");
        final List<AppInfo> found = new ArrayList<>();
        VirusScanner.getInstance(app).scan(new ScanListener3() {
            @Override
            public void onScanError() {
            }

            @Override
            public void onScanFinished(List<AppInfo> results) {
                found.addAll(results);
            }
        });
        waitFor(() -> !found.isEmpty());
        assertEquals(2, found.size());
        for (AppInfo info : found) {
            assertEquals(info.c, info.c.endsWith("bad") ? 9 : 0, info.i);
        }
    }

    @Test
    public void badAppInstalledWhileRunningIsReported() throws Exception {
        VirusScanner.getInstance(app);
        // The app's start has started its own services too: the SDK's is among those started.
        final boolean[] seen = {false};
        waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                seen[0] |= started.getComponent() != null && ServiceBk.class.getName().equals(started.getComponent().getClassName());
            }
            return seen[0];
        });
        Robolectric.buildService(ServiceBk.class).create();
        final List<AppInfo> reported = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported.add((AppInfo) intent.getSerializableExtra("RealScanResult"));
            }
        }, new IntentFilter("com.trustlook.cloudscan.REAL_TIME_SCAN"));
        install("com.example.bad", BAD);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));
        waitFor(() -> !reported.isEmpty());
        assertEquals("com.example.bad", reported.get(0).c);
        assertEquals(9, reported.get(0).i);
    }

    void install(String pkg, String content) throws Exception {
        File apk = temp.newFile(pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content.getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
