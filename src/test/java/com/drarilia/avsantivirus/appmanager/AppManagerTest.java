/*
 * Drives the app manager screen under Robolectric against a package list the test builds itself.
 * The set-up step installs four packages into the shadow package manager, each backed by a
 * zero-filled APK in the cache folder, and marks one of them as a system app. The uninstall test
 * reaches the screen through the main activity's tools row, selects two rows and checks that one
 * delete request starts per selected package. It then removes both packages from the shadow
 * package manager and expects a pause and resume to reload the list. The sort test seeds usage
 * statistics and walks through all four sort tabs. Both tests rely on awaitList to pump the main
 * looper until the progress bar hides, and on list to lay out the RecyclerView so its rows exist
 * as child views.
 */
package com.drarilia.avsantivirus.appmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.PreferenceStore;

/**
 * The app manager, opened from the tools row, on three user apps the test installs (and one system app it must leave out):
 * the list, its sort tabs, and the uninstall of two selected apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Assigned first in the set-up step, because install reads its cache folder and package
     * manager.
     */
    private Application app;

    /**
     * Writes size zero bytes to the APK, so the file length equals size and the size tab has real
     * numbers to compare. The label goes into both name and nonLocalizedLabel, and lastUpdateTime
     * feeds the default newest-first order.
     */
    private void install(String label, String packageName, int flags, long updated, int size) throws IOException {
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        // The stream closes before the package is registered, so the file already has its full
        // length when the screen reads it.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[size]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void installApps() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any activity is built in either test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The update times 1000, 3000 and 2000 give a newest-first order of alpha, Charlie, Bravo.
        // The sizes 3000, 1000 and 2000 give a different order by size, and the lower-case "alpha"
        // checks that sorting by name ignores case.
        install("Bravo", "com.example.bravo", 0, 1000, 3000);
        install("alpha", "com.example.alpha", 0, 3000, 1000);
        install("Charlie", "com.example.charlie", 0, 2000, 2000);
        // The system app has both the newest time and the largest size, so if it leaked into the
        // list it would come first in the date and size orders.
        install("Settings", "com.example.system", ApplicationInfo.FLAG_SYSTEM, 4000, 4000);
    }

    /** Lets the fragment's load finish on its thread and reach the screen. */
    private static void awaitList(Activity activity) {
        // The ten-second cap makes a load that never finishes fail the next assertion instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 10000;
        do {
            // The real sleep gives the loading thread time to work, and idle runs whatever it
            // posted to the paused main looper. Because the loop is do-while, one idle always
            // happens, even if the bar is already hidden.
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end);
    }

    /**
     * Measures and lays out at a fixed 480 by 2000 on every call, so that after an adapter change
     * the rows in that area are bound as child views and can be read.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.app_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static List<String> names(Activity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        // Child order after layout is top-to-bottom screen order, which is what the order
        // assertions compare.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static void selectTab(Activity activity, int position) {
        TabLayout tabs = activity.findViewById(R.id.sorting_tabs);
        // Idling right after selecting lets any work the selection posts run before names reads
        // the rows.
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uninstallAsksOncePerAppAndDropsThemOnceGone() {
        // Stored before the main activity is built, since setup runs the whole create-start-resume
        // cycle inside the build call.
        PreferenceStore.getInstance().putBoolean("privacy_ok", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started activities without launching them. After the tools row and
        // then the app manager entry are clicked, the test builds the app manager itself from the
        // recorded intent.
        main.findViewById(R.id.tools_layout).performClick();
        main.findViewById(R.id.toolsAppmanagerLayout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AppManagerActivity> controller =
                Robolectric.buildActivity(AppManagerActivity.class, opened).setup();
        Activity activity = controller.get();
        awaitList(activity);
        // newest first, the system app left out
        assertEquals(Arrays.asList("alpha", "Charlie", "Bravo"), names(activity));

        // In newest-first order, rows 0 and 2 are alpha and Bravo, the two packages the delete
        // requests must name.
        list(activity).getChildAt(0).performClick();
        list(activity).getChildAt(2).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.selected_count)).getText().toString());
        activity.findViewById(R.id.uninstall_button).performClick();

        List<String> asked = new ArrayList<>();
        // Drains every recorded start. Each one must be ACTION_DELETE with a package URI, whose
        // scheme-specific part is the package name.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, intent.getAction());
            asked.add(intent.getData().getSchemeSpecificPart());
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.alpha", "com.example.bravo")), new HashSet<>(asked));
        // The set comparison ignores order, and the size check catches a second request for the
        // same app, which the set would hide.
        assertEquals(2, asked.size());

        // the system removes both, and the screen is back
        shadowOf(app.getPackageManager()).deletePackage("com.example.alpha");
        shadowOf(app.getPackageManager()).deletePackage("com.example.bravo");
        // Pause then resume is the way back from the system's uninstall screens. The list is
        // expected to reload on resume, hence the second awaitList.
        controller.pause().resume();
        awaitList(activity);
        assertEquals(Arrays.asList("Charlie"), names(activity));
    }

    @Test
    public void sortTabsOrderByNameSizeDateAndUse() {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        ShadowUsageStatsManager shadowUsage = shadowOf(usage);
        // Bravo has 50 minutes in the foreground and Charlie 5, both within the last minute, and
        // alpha has no stats at all. That gives a by-use order of Bravo, Charlie, alpha.
        shadowUsage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName("com.example.bravo").setFirstTimeStamp(now - 60000)
                .setLastTimeStamp(now - 1000).setTotalTimeInForeground(50 * 60000).build());
        shadowUsage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName("com.example.charlie").setFirstTimeStamp(now - 60000)
                .setLastTimeStamp(now - 1000).setTotalTimeInForeground(5 * 60000).build());

        // Built directly without an intent, so the screen does not depend on how it was opened.
        Activity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        awaitList(activity);
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.sorting_tabs)).getTabCount());

        // Plain String order would put "Bravo" and "Charlie" before "alpha" (66 and 67 are below
        // 97). The expected order shows the name sort ignores case.
        selectTab(activity, 1);
        // by name, whatever the case
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie"), names(activity));
        selectTab(activity, 2);
        // largest first
        assertEquals(Arrays.asList("Bravo", "Charlie", "alpha"), names(activity));
        selectTab(activity, 3);
        // most used first, the unused last
        assertEquals(Arrays.asList("Bravo", "Charlie", "alpha"), names(activity));
        // Going back to tab 0 must restore the newest-first order seen on first load.
        selectTab(activity, 0);
        assertEquals(Arrays.asList("alpha", "Charlie", "Bravo"), names(activity));
    }
}
