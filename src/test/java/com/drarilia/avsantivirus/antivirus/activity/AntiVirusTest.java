/*
 * Runs the antivirus scan, result, ignore-list and real-time install flows under Robolectric
 * against a ScanServer on a free local port, which VirusScanner reaches through the
 * cloudscan.server property. An app is faked by writing a small file as its APK and registering it
 * with the shadow package manager. The scan runs on VirusScanner's own thread and answers through
 * posts to the main looper, so tests poll with waitFor, which alternates idling the main looper
 * and sleeping. Shared static state is cleared around each test so that one run does not leak into
 * the next: the scan activity's two result lists and the VirusScanner and DatabaseManager
 * singletons.
 */
package com.drarilia.avsantivirus.antivirus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.bean.AntivirusBean;
import com.drarilia.avsantivirus.antivirus.receiver.RealTimeScanReceiver;
import com.trustlook.sdk.data.AppInfo;
import com.trustlook.sdk.service.ServiceBk;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import scanserver.ScanServer;
import unnamed.ClickThrottle;
import unnamed.DatabaseManager;
import unnamed.VirusResultDialog;
import unnamed.VirusScanner;

/**
 * The antivirus jobs against the stand-in scan server on loopback: "bad" carries a file whose md5
 * is on the server's bad list, "clean" a file it does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusTest {
    static final String BAD = "com.example.bad";
    static final String CLEAN = "com.example.clean";

    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();
    static ScanServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port. The property must be set before the first
        // VirusScanner is built, because its constructor reads it only then.
        server = new ScanServer(0, temp.newFolder());
        System.setProperty("cloudscan.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property sends scanners built later back to the built-in host.
        server.stop();
        System.clearProperty("cloudscan.server");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        // Both lists are static, so results from an earlier test would otherwise add to the counts
        // asserted below.
        AntiVirusScanActivity.appInfos.clear();
        AntiVirusScanActivity.appInfosProblem.clear();
    }

    /** The scanner and its database belong to one application: the next test builds its own. */
    @After
    public void tearDown() throws Exception {
        reset(VirusScanner.class);
        reset(DatabaseManager.class);
    }

    /**
     * Nulls the private static instance field by reflection, so the next getInstance builds a new
     * object, for example one that reads a changed cloudscan.server.
     */
    private static void reset(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void scanFlagsOnlyTheBadAppAndOpensTheList() throws Exception {
        install(BAD, "stub scan server sample: sms trojan\n");
        install(CLEAN, "a clean app\n");
        // setup runs the scan activity's lifecycle, which starts the scan. The outcome shows up
        // later as a started activity, so nextActivity waits for it.
        Robolectric.buildActivity(AntiVirusScanActivity.class).setup();
        Intent next = nextActivity();
        assertEquals(AntiVirusListActivity.class.getName(), next.getComponent().getClassName());
        // Both installed apps are in the full list and only BAD is among the problems, carrying
        // score 9 in field i.
        assertEquals(2, AntiVirusScanActivity.appInfos.size());
        assertEquals(1, AntiVirusScanActivity.appInfosProblem.size());
        assertEquals(BAD, AntiVirusScanActivity.appInfosProblem.get(0).c);
        assertEquals(9, AntiVirusScanActivity.appInfosProblem.get(0).i);
    }

    @Test
    public void cleanDeviceOpensTheResultScreen() throws Exception {
        install(CLEAN, "a clean app\n");
        Robolectric.buildActivity(AntiVirusScanActivity.class).setup();
        Intent next = nextActivity();
        assertEquals(AntiVirusResultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen is built from the very intent the scan started, so the extras of that
        // intent decide its subtitle.
        AntiVirusResultActivity result = Robolectric.buildActivity(AntiVirusResultActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.boost_result_title2), ((TextView) result.findViewById(R.id.subtitleText)).getText().toString());
    }

    @Test
    public void serverDownOpensTheListWithoutNetwork() throws Exception {
        install(CLEAN, "a clean app\n");
        // freePort closes its socket before returning, so nothing listens on that port and the
        // scan cannot reach a server.
        System.setProperty("cloudscan.server", "http://localhost:" + freePort() + "/");
        try {
            // A scanner built earlier would still hold the old host, so it is dropped first. The
            // finally block restores the property for the tests that follow.
            reset(VirusScanner.class);
            Robolectric.buildActivity(AntiVirusScanActivity.class).setup();
            Intent next = nextActivity();
            assertEquals(AntiVirusListActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("noNet", false));
        } finally {
            System.setProperty("cloudscan.server", server.url());
        }
    }

    @Test
    public void ignoredAppIsStoredListedAndGivenBack() throws Exception {
        AntiVirusListActivity list = listWithOneProblem();
        // Row 1 holds BAD: clicking it opens the dialog, and once the app is given back, row 1
        // again has score 9.
        assertEquals(4, list.items.size());
        list.adapter.onItemClickListener.onItemClicked(1);
        // The dialog is shown through a fragment transaction, so the looper must run before the
        // fragment can be found under its empty tag.
        shadowOf(Looper.getMainLooper()).idle();
        VirusResultDialog dialog = (VirusResultDialog) list.getSupportFragmentManager().findFragmentByTag("");
        // The primary button is ignore here: it must save an AntivirusBean for BAD and drop its
        // row, taking the list from 4 rows to 3.
        dialog.getView().findViewById(R.id.btn_primary).performClick();
        assertEquals(BAD, DataSupport.findAll(AntivirusBean.class).get(0).getPackageName());
        assertEquals(3, list.items.size());

        // The request intent is kept so that receiveResult can answer that exact request.
        list.findViewById(R.id.rule_layout).performClick();
        Intent request = shadowOf(list).getNextStartedActivity();
        AntiVirusIgnoreListActivity ignoreList = Robolectric.buildActivity(AntiVirusIgnoreListActivity.class, request).setup().get();
        assertEquals(1, ignoreList.adapter.getItemCount());
        ignoreList.adapter.onRemoveListener.onRemove(0);
        assertTrue(DataSupport.findAll(AntivirusBean.class).isEmpty());
        // The reply uses result code 0 and no data. The list rebuilds itself through posted work,
        // so two seconds of looper time are run before the rows are counted.
        shadowOf(list).receiveResult(request, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, list.items.size());
        assertEquals(9, list.items.get(1).getScore());
    }

    @Test
    public void comingBackFromTheIgnoreListSelectsEachProblemOnce() throws Exception {
        AntiVirusListActivity list = listWithOneProblem();
        ClickThrottle.isDuplicate(0); // the throttle is static: a press in an earlier test is no repeat
        list.findViewById(R.id.rule_layout).performClick();
        Intent request = shadowOf(list).getNextStartedActivity();
        Robolectric.buildActivity(AntiVirusIgnoreListActivity.class, request).setup();
        shadowOf(list).receiveResult(request, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After coming back, BAD must be selected exactly once and be the same object as the one
        // in items. Only one item decoration may exist, so the rebuild must not add a second.
        assertEquals(1, list.selectedItems.size());
        assertEquals(BAD, list.selectedItems.get(0).getPackageName());
        assertTrue(list.items.contains(list.selectedItems.get(0)));
        assertEquals(1, list.recyclerView.getItemDecorationCount());
    }

    @Test
    public void badAppInstalledWhileRunningOpensTheWarning() throws Exception {
        // The loop drains the started-service queue on each poll. seen[0] keeps a match across
        // polls, because each getNextStartedService removes its entry.
        VirusScanner.getInstance(app);
        // The app's start has started its own services too: the SDK's is among them.
        final boolean[] seen = {false};
        waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                seen[0] |= started.getComponent() != null && ServiceBk.class.getName().equals(started.getComponent().getClassName());
            }
            return seen[0];
        });
        // ServiceBk is created here so that it is running when the package broadcast is sent.
        Robolectric.buildService(ServiceBk.class).create();
        install(BAD, "stub scan server sample: sms trojan\n");
        // The broadcast carries a package: data URI the way the system sends it. The warning
        // activity starts only after a scan, so nextActivity waits for it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BAD)));
        Intent warning = nextActivity();
        assertEquals(AntiVirusInstallActivity.class.getName(), warning.getComponent().getClassName());
        AntiVirusInstallActivity shown = Robolectric.buildActivity(AntiVirusInstallActivity.class, warning).setup().get();
        assertEquals(BAD, ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void installWarningNeedsAScoreOfSix() {
        // Score 5 starts nothing, and score 6 passes the result on. An EICAR name at score 6 comes
        // back carrying score 8.
        assertNull(realTimeResult(5, "Risky"));
        assertEquals(6, realTimeResult(6, "Trojan").i);
        assertEquals(8, realTimeResult(6, "EICAR-Test-File (not a virus)").i);
    }

    @Test
    public void threatsAreScoresOfSixUpNotIgnored() {
        // Package c is saved as ignored, so nine is left out of the problems despite its score,
        // and five is below 6. That leaves only b.
        AntivirusBean ignored = new AntivirusBean();
        ignored.setPackageName("c");
        ignored.save();
        AppInfo five = new AppInfo("a", "1");
        five.i = 5;
        AppInfo six = new AppInfo("b", "2");
        six.i = 6;
        AppInfo nine = new AppInfo("c", "3");
        nine.i = 9;
        AntiVirusScanActivity.sortResults(Arrays.asList(five, six, nine));
        assertEquals(3, AntiVirusScanActivity.appInfos.size());
        assertEquals(1, AntiVirusScanActivity.appInfosProblem.size());
        assertEquals("b", AntiVirusScanActivity.appInfosProblem.get(0).c);
    }

    /** The result list of a scan that found BAD (score 9), after its rows are built. */
    private AntiVirusListActivity listWithOneProblem() throws Exception {
        // BAD is installed so the list can look it up. The result lists are filled by hand,
        // skipping the scan.
        install(BAD, "stub scan server sample: sms trojan\n");
        AppInfo bad = new AppInfo(BAD, "D69DB4E1FD3B4A2ACFD718483B488148");
        bad.i = 9;
        AntiVirusScanActivity.appInfos.add(bad);
        AntiVirusScanActivity.appInfosProblem.add(bad);
        // The list activity reads the static result lists when it starts, so they must be filled
        // before setup.
        AntiVirusListActivity list = Robolectric.buildActivity(AntiVirusListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list;
    }

    private AppInfo realTimeResult(int score, String name) {
        AppInfo info = new AppInfo(BAD, "1");
        info.i = score;
        info.k = name;
        // Calls the receiver directly with the intent shape it reads: the action, this app's id
        // under AppId, and the AppInfo under RealScanResult.
        new RealTimeScanReceiver().onReceive(app, new Intent("com.trustlook.cloudscan.REAL_TIME_SCAN")
                .putExtra("AppId", app.getPackageName()).putExtra("RealScanResult", info));
        Intent started = shadowOf(app).getNextStartedActivity();
        // A null return means no warning activity was started.
        return started == null ? null : (AppInfo) started.getSerializableExtra("RealScanResult");
    }

    private void install(String pkg, String content) throws Exception {
        // nanoTime keeps file names apart when the same package is installed again in the same
        // temporary folder.
        File apk = new File(temp.getRoot(), pkg + System.nanoTime() + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content.getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Both source paths point at the written file, so the scan reads that content for the
        // package.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent nextActivity() throws Exception {
        // peek leaves the entry in the queue, so the get below returns the same intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of idling plus a 20 ms sleep, about 10 seconds in all. The condition
        // is checked once more afterwards, and that check fails the test on timeout.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system pick a free port, and closing the socket releases it for the
        // caller to point at.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
