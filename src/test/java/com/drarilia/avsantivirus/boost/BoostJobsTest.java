/*
 * Tests the boost, cooler and battery saver screens and the boost ignore list against a faked set
 * of running apps. Set-up registers three packages as running services with pids 101 to 103, and
 * ProcessMemoryShadow reports each pid's memory from its static KB map: Game 200 MB, Chat 100 MB,
 * Ignored 50 MB, out of 1000 MB in total. Set-up also clears the PreferenceStore and
 * IgnoreListManager singletons by reflection, puts the ignored package on the list, posts a sticky
 * battery broadcast and creates ControlService. scanAndStop is shared by three entry points: it
 * builds the scan screen from the entry intent, waits for the scan, stops the two apps that are
 * not ignored and returns the result intent.
 */
package com.drarilia.avsantivirus.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.battery.activity.BatteryListActivity;
import com.drarilia.avsantivirus.boost.activity.BTActivity;
import com.drarilia.avsantivirus.boost.activity.BTForSNotify;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;
import com.drarilia.avsantivirus.boost.activity.IgnoreListActivity;
import com.drarilia.avsantivirus.boost.activity.IgnoreListAddActivity;
import com.drarilia.avsantivirus.cooler.activity.CoolerListActivity;
import com.drarilia.avsantivirus.cooler.activity.CoolerTransferActivity;
import com.drarilia.avsantivirus.service.ControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.IgnoreListManager;
import unnamed.PreferenceStore;

/**
 * Boost, cooler and battery saver from their entries, on running apps and a battery that the
 * test sets: three apps run, one of them on the boost ignore list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostJobsTest.ProcessMemoryShadow.class)
public class BoostJobsTest {

    /** The private dirty memory (kB) that the system reports for each pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        /**
         * Keyed by pid, values in kB. The map is static and outlives each test, but every set-up
         * writes the same three pids, so the values are simply overwritten.
         */
        static final Map<Integer, Integer> KB = new HashMap<>();

        /**
         * Replaces ActivityManager.getProcessMemoryInfo with one MemoryInfo per pid, in request
         * order. Only dalvikPrivateDirty is set, and it is 0 for a pid not in the map.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = KB.containsKey(pids[i]) ? KB.get(pids[i]) : 0;
            }
            return infos;
        }
    }

    private Application app;
    private ActivityManager activityManager;
    /**
     * running() only collects entries here. They reach the shadow in one setServices call, so
     * every running() call must come before it.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        running("com.example.game", 101, 200, "Game");
        running("com.example.chat", 102, 100, "Chat");
        running("com.example.ignored", 103, 50, "Ignored");
        shadowOf(activityManager).setServices(services);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 1000 MB in bytes, the base the freed percentage is taken from.
        memoryInfo.totalMem = 1000L * 1024 * 1024;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        // a new start of the app: no singleton holds the previous test's settings
        reset(PreferenceStore.class, "instance", null);
        // The ignore list's static package set is cleared as well as its instance, and both happen
        // before getInstance and addIgnoredPackage run.
        reset(IgnoreListManager.class, "instance", null);
        reset(IgnoreListManager.class, "ignoredPackages", new HashSet<String>());
        IgnoreListManager.getInstance();
        IgnoreListManager.addIgnoredPackage("com.example.ignored");
        // A temperature of 365 tenths of a degree shows as "36.5℃" and level 80 of scale 100 shows
        // as "80%". Because the broadcast is sticky, screens built later still receive it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        Robolectric.buildService(ControlService.class).create();
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target only works for static fields, which all three reset fields
        // are.
        field.set(null, value);
    }

    private void running(String packageName, int pid, int megabytes, String label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = packageName;
        service.pid = pid;
        services.add(service);
        // Converts to kB, so Game's 200 MB becomes 204,800.
        ProcessMemoryShadow.KB.put(pid, megabytes * 1024);
    }

    /** Runs the main looper while the scan and stop threads work, until done holds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of a 10 ms real sleep and an idle. The final assertion fails rather
        // than hangs if done never holds.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The scan lists the two apps that are not ignored; the button stops them. */
    private Intent scanAndStop(Intent entry) throws Exception {
        // The screen class comes from the entry intent and is cast to BoostScanActivity, so every
        // entry passed here must lead to that type or a subclass of it.
        final BoostScanActivity screen = (BoostScanActivity) Robolectric.buildActivity(
                Class.forName(entry.getComponent().getClassName()).asSubclass(Activity.class), entry).setup().get();
        final View button = screen.findViewById(R.id.boost_button);
        // The boost button being enabled is what marks the scan as finished.
        waitFor(button::isEnabled);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.process_list)).getAdapter().getItemCount());
        // "2 apps" because the ignored package is left out of the three running ones.
        assertTrue(text(screen, R.id.boost_total).startsWith("2 apps"));
        button.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // getBackgroundPackage holds only the package of the last killBackgroundProcesses call, so
        // this checks that the last app stopped was not the ignored one.
        assertFalse("com.example.ignored".equals(shadowOf(activityManager).getBackgroundPackage()));
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void boostFromTheNotificationFreesTheAppsNotIgnored() throws Exception {
        Activity trampoline = Robolectric.buildActivity(BTActivity.class).setup().get();
        Intent result = scanAndStop(shadowOf(trampoline).getNextStartedActivity());
        assertEquals("com.drarilia.avsantivirus.boost.activity.BoostResultActivity", result.getComponent().getClassName());
        // Game 200 + Chat 100 = 300 MB freed, and 300 / 1000 MB total is 30%. Ignored's 50 MB is
        // not counted.
        assertEquals(300, result.getIntExtra("releasedMemory", 0));
        assertEquals(30, result.getIntExtra("releasedPercent", 0));
    }

    @Test
    public void coolerFromTheNotificationShowsTheTemperatureAndStopsTheApps() throws Exception {
        Activity trampoline = Robolectric.buildActivity(CoolerTransferActivity.class).setup().get();
        Intent list = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(CoolerListActivity.class.getName(), list.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CoolerListActivity.class, list).setup().get();
        // 365 tenths from the sticky broadcast, divided by ten.
        assertEquals("36.5℃", text(screen, R.id.cooler_temperature));
        Intent result = scanAndStop(list);
        assertEquals("com.drarilia.avsantivirus.cooler.activity.CoolerResultActivity", result.getComponent().getClassName());
    }

    @Test
    public void batterySaverShowsTheLevelAndStopsTheApps() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The static start helper records the list screen's start on the host, where it is picked
        // up below.
        BatteryListActivity.start(host);
        Intent list = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(BatteryListActivity.class, list).setup().get();
        assertEquals("80%", text(screen, R.id.battery_level_text));
        Intent result = scanAndStop(list);
        assertEquals("com.drarilia.avsantivirus.battery.activity.BatteryResultActivity", result.getComponent().getClassName());
        // Game comes before Chat, the order in which their services were registered.
        assertEquals(Arrays.asList("Game", "Chat"), result.getStringArrayListExtra("apps"));
    }

    @Test
    public void ignoreListAddsAnAppAndKeepsIt() throws Exception {
        // Each package gets a launcher activity so it can be found as a launchable app by the add
        // screen.
        for (String packageName : new String[]{"com.example.game", "com.example.chat", "com.example.ignored"}) {
            ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
        ActivityController<IgnoreListActivity> listController = Robolectric.buildActivity(IgnoreListActivity.class).setup();
        IgnoreListActivity list = listController.get();
        RecyclerView ignored = list.findViewById(R.id.ignore_restore);
        // One entry: the package put on the list during set-up.
        assertEquals(1, ignored.getAdapter().getItemCount());
        list.findViewById(R.id.ignore_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(IgnoreListAddActivity.class.getName(), add.getComponent().getClassName());
        IgnoreListAddActivity addScreen = Robolectric.buildActivity(IgnoreListAddActivity.class, add).setup().get();
        RecyclerView apps = addScreen.findViewById(R.id.ignore_restore);
        // Two entries: the running apps that are not yet ignored.
        assertEquals(2, apps.getAdapter().getItemCount());
        // Zero specs are UNSPECIFIED; the layout call then binds the rows, so child 0 exists to be
        // clicked.
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 800);
        apps.getChildAt(0).findViewById(R.id.action_btn).performClick();
        // The list screen is expected to refresh on resume; the new count of 2 and the stored
        // package then show that chat was added.
        listController.pause().resume();
        assertEquals(2, ignored.getAdapter().getItemCount());
        assertTrue(IgnoreListManager.getIgnoredPackages().contains("com.example.chat"));
    }

    @Test
    public void ignoreListIsStoredForTheNextStart() throws Exception {
        IgnoreListManager.addIgnoredPackage("com.example.chat");
        // Waits for pending SharedPreferences apply() writes, so the default preferences file on
        // disk holds both packages when read.
        QueuedWork.waitToFinish();
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(),
                "shared_prefs/" + app.getPackageName() + "_preferences.xml").toPath()));
        assertTrue(stored.contains("com.example.ignored"));
        assertTrue(stored.contains("com.example.chat"));
    }

    @Test
    public void notificationBoostClickWithinAnHourOfTheLastMovesTwoHoursOn() {
        long now = System.currentTimeMillis();
        // The last click is set to now, then the notification entry runs. The stored time is
        // expected to move about two hours ahead; the 90 to 150 minute window allows slack around
        // the 120.
        PreferenceStore.getInstance().putLong("notification_boost_last_click_time", now);
        Robolectric.buildActivity(BTForSNotify.class).setup();
        long stored = PreferenceStore.getInstance().getLong("notification_boost_last_click_time");
        assertTrue(stored >= now + 90 * 60 * 1000L && stored <= now + 150 * 60 * 1000L);
    }
}
