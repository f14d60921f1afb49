/*
 * Runs the junk scan end to end on files written to Robolectric's external storage.
 * JunkScanSDKActivity scans and groups what it finds by type, cleans the checked items on a worker
 * thread, then opens JunkResultActivity, whose history link opens CleanDataActivity. setUp
 * installs WhatsApp with a running service and writes six files, each landing in one group, and a
 * shadow gives every process 10 kB of private memory. scan polls the activity's five done flags,
 * clean taps the tip text and waits for the worker, and group finds a result group by type. The
 * stored last-clean time decides whether launch opens the scan or the already-clean page.
 */
package com.drarilia.avsantivirus.junk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.me.CleanDataActivity;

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
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import unnamed.ExpandableHeaderItem;
import unnamed.PreferenceStore;
import unnamed.SizeFormatter2;
import unnamed.SubItem;

/** The junk scan and clean, from the scan screen to the result page and the cleaning history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkScanTest.ProcessMemory.class)
public class JunkScanTest {
    /** The device's process memory figures, which Robolectric's ActivityManager lacks: 10 kB each. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Whatever pids are asked for, one entry with 10 kB of Dalvik private dirty memory
            // comes back, which the scan reports as 10 × 1024 = 10240 bytes in group 2.
            info.dalvikPrivateDirty = 10;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private Application app;
    private File root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any scan, since the test files live on external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        install("com.whatsapp", "WhatsApp");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // A running service in process com.whatsapp puts that app in group 2 and makes it the app
        // the clean stops.
        service.process = "com.whatsapp";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(service));
        // Sizes keep each group's total distinct: 2000 for the WhatsApp cache (group 1), 3000 for
        // the apk (3), 4000 for the uninstalled package's data (5), 500 log plus 600 tmp is 1100
        // (4), and 700 for thumbnails (6).
        file("Android/data/com.whatsapp/cache/a.bin", 2000);
        file("Download/old.apk", 3000);
        file("Android/data/com.removed.app/files/x.dat", 4000);
        file("logs/app.log", 500);
        file("x.tmp", 600);
        file("Pictures/.thumbnails/t.jpg", 700);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void layOut(RecyclerView list) {
        // Exact 1080 by 4000 specs give the RecyclerView a size, so layout binds view holders that
        // findViewHolderForAdapterPosition can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private void file(String path, int size) throws Exception {
        File file = new File(root, path);
        // Parent folders are made first; writing that many zero bytes gives a file of exactly the
        // given size.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    /** Runs the scan screen until its result list shows. */
    private JunkScanSDKActivity scan() throws Exception {
        ActivityController<JunkScanSDKActivity> controller = Robolectric.buildActivity(JunkScanSDKActivity.class).setup();
        JunkScanSDKActivity activity = controller.get();
        // Up to 600 rounds; each sleeps 10 ms of real time for background scan threads and idles
        // the main looper 100 ms for their posted results, until all five done flags are set.
        for (int i = 0; i < 600 && !(activity.scanDone && activity.cacheDone && activity.sortDone
                && activity.residualDone && activity.apkDone); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // One more second lets the finished scan post its result list.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return activity;
    }

    private static ExpandableHeaderItem group(JunkScanSDKActivity activity, int type) {
        for (ExpandableHeaderItem group : activity.adapter.getData()) {
            if (group.type == type) {
                return group;
            }
        }
        // A missing group fails the test, naming its type, instead of returning null.
        throw new AssertionError("no group " + type);
    }

    /** Taps the clean button, waits for the cleaner and returns the result page it opens. */
    private Intent clean(JunkScanSDKActivity activity) throws Exception {
        // An ACTION_UP at the origin on tipText is the tap that starts cleaning.
        activity.tipText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The clean runs on the scan thread's worker; joining it, for at most 10 s, waits for the
        // deletions before the looper runs the posted completion.
        activity.scanThread.worker.join(10000);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanListsTheJunkAndTheCleanDeletesIt() throws Exception {
        JunkScanSDKActivity activity = scan();
        assertEquals(2000, group(activity, 1).totalSize);
        assertEquals("WhatsApp", group(activity, 1).subItems.get(0).title3);
        assertEquals("com.whatsapp", group(activity, 2).subItems.get(0).packageName);
        // 10 kB from the ProcessMemory shadow, times 1024.
        assertEquals(10240, group(activity, 2).totalSize);
        assertEquals(3000, group(activity, 3).totalSize);
        // 500 bytes of log plus 600 of tmp.
        assertEquals(1100, group(activity, 4).totalSize);
        assertEquals(4000, group(activity, 5).totalSize);
        assertEquals("com.removed.app", group(activity, 5).subItems.get(0).title3);
        assertEquals(700, group(activity, 6).totalSize);

        Intent result = clean(activity);
        assertEquals(JunkResultActivity.class.getName(), result.getComponent().getClassName());
        // The sum of all six groups: 2000 + 10240 + 3000 + 1100 + 4000 + 700 = 21040.
        assertEquals(21040, result.getLongExtra("saveTotalSize", 0));
        // The cache and leftover-data entries are checked as whole folders, not just their files.
        for (String path : new String[]{"Android/data/com.whatsapp/cache", "Download/old.apk",
                "Android/data/com.removed.app", "logs/app.log", "x.tmp", "Pictures/.thumbnails"}) {
            assertFalse(path, new File(root, path).exists());
        }
        // Cleaning the memory group stops the app, which the shadow records as its background
        // package.
        assertEquals("com.whatsapp", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        JunkResultActivity resultPage = Robolectric.buildActivity(JunkResultActivity.class, result).setup().get();
        // junk_freed is filled with the system's short file-size text for 21040 bytes.
        assertEquals(app.getString(R.string.junk_freed, Formatter.formatShortFileSize(app, 21040)),
                ((TextView) resultPage.findViewById(R.id.junk_result_size)).getText().toString());
        resultPage.findViewById(R.id.junk_result_history).performClick();
        Intent history = shadowOf(resultPage).getNextStartedActivity();
        CleanDataActivity historyPage = Robolectric.buildActivity(CleanDataActivity.class, history).setup().get();
        ViewGroup rows = historyPage.findViewById(R.id.data_container);
        // One clean gives one history row, showing the same 21040 through SizeFormatter2.
        assertEquals(1, rows.getChildCount());
        assertEquals(SizeFormatter2.format(app, 21040).toString(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.title_data_kb)).getText().toString());

        // Within 10 minutes of the clean, the junk entry opens the already-clean page.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JunkScanSDKActivity.launch(caller);
        assertEquals(JunkResultOkActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

        // A second scan, once the stopped app no longer runs, finds nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        // The first run's files are gone and no service runs, so no group has anything.
        JunkScanSDKActivity second = scan();
        Intent nothing = shadowOf(second).getNextStartedActivity();
        assertEquals(JunkResultOkActivity.class.getName(), nothing.getComponent().getClassName());
        // The OK page comes with noList true when the scan found nothing.
        assertTrue(nothing.getBooleanExtra("noList", false));
    }

    /** Under zh-TW (codes tw, cn) no rule name matches, and the app cache is still listed. */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void appCacheIsListedWhenNoRuleNameMatchesTheLocale() throws Exception {
        JunkScanSDKActivity activity = scan();
        assertEquals(2000, group(activity, 1).totalSize);
        assertEquals("WhatsApp", group(activity, 1).subItems.get(0).title3);
    }

    @Test
    public void uncheckedItemsSurviveTheClean() throws Exception {
        JunkScanSDKActivity activity = scan();
        for (SubItem item : group(activity, 4).subItems) {
            if ("x.tmp".equals(item.title3)) {
                // Only x.tmp is unchecked and app.log stays checked, so group 4's state becomes 2,
                // asserted below, once onItemCheckChanged recomputes it.
                item.checkState = 1;
            }
        }
        activity.onItemCheckChanged(4);
        assertEquals(2, group(activity, 4).checkState);

        Intent result = clean(activity);
        // 21040 less x.tmp's 600 bytes is 20440.
        assertEquals(21040 - 600, result.getLongExtra("saveTotalSize", 0));
        assertTrue(new File(root, "x.tmp").exists());
        assertFalse(new File(root, "logs/app.log").exists());
    }

    /** An app no rule names still has its data folder searched. */
    @Test
    public void anAppNoRuleNamesHasItsDataFolderSearched() throws Exception {
        install("com.example.notes", "Notes");
        // 800 bytes in com.example.notes's data folder join WhatsApp's 2000 in group 1, making
        // 2800.
        file("Android/data/com.example.notes/app.log", 800);
        JunkScanSDKActivity activity = scan();
        assertEquals(2000 + 800, group(activity, 1).totalSize);
    }

    /** An open group leaves the list with its rows when the clean takes it away. */
    @Test
    public void anOpenGroupLeavesTheListWithItsRows() throws Exception {
        JunkScanSDKActivity activity = scan();
        // Expanding group 0 puts its rows into the adapter before the list is laid out.
        activity.adapter.expand(0, false);
        RecyclerView list = activity.recyclerView;
        layOut(list);
        // The message is sent straight to the activity's handler, then the looper idles so it is
        // handled before the second layout.
        activity.messageHandler.sendEmptyMessage(8210);
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again binds holders for the adapter as it stands after the message.
        layOut(list);
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            // Each shown title must match the item at the same adapter position, so no row of a
            // removed group can stay on screen.
            assertEquals(activity.adapter.getData().get(i).title2, title.getText().toString());
        }
    }

    @Test
    public void launchScansAgainTenMinutesAfterTheLastClean() {
        // Eleven minutes ago, past the ten-minute window, so launch starts a new scan and not the
        // OK page.
        PreferenceStore.getInstance().putLong("last_cleaned_time", System.currentTimeMillis() - 11 * 60 * 1000L);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JunkScanSDKActivity.launch(caller);
        assertEquals(JunkScanSDKActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
