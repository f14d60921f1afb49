/*
 * Exercises the boost and cache home-screen widgets through Robolectric's widget, alarm and
 * service shadows. setUp clears the static instance field of five singletons by reflection, so
 * each test builds fresh prefs, scanners and config instead of reusing objects from a previous
 * test. Each test creates a widget, waits with await until the WidgetPrefs busy flags drop, then
 * reads its text views. Alarms the widgets schedule are fired by sending their PendingIntents, and
 * started ClearCacheService intents are run by hand. The boost test compares used memory before
 * and after a tap; the cache test checks the stored size, the scan's fallback figure and a real
 * file deletion.
 */
package com.drarilia.avsantivirus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.cleaner.WidgetMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import unnamed.ApkColumns;
import unnamed.BoostService;
import unnamed.ClearCacheService;
import unnamed.DbConfig;
import unnamed.DeviceInfo2;
import unnamed.MemoryCleaner;
import unnamed.WidgetActions;
import unnamed.WidgetPrefs;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{WidgetPrefs.class, unnamed.CacheScanner.class,
                unnamed.ApkInfoLoader.class, DbConfig.class, unnamed.ScreenDimens.class}) {
            // getDeclaredField throws if a class has no field named instance, failing setUp before
            // any test runs.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Waits (running the main looper) until the widget's animation has ended. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms for up to 10 seconds, idling the main looper each time; on timeout it
        // simply returns and the caller's assertions report it. The last 100 ms sleep and idle let
        // updates posted after the condition turned true reach the views.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.call() && System.currentTimeMillis() < end);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of textId from the widget view the shadow holds for id; the view must be a
     * TextView or the cast throws.
     */
    private static String label(ShadowAppWidgetManager widgets, int id, int textId) {
        View view = widgets.getViewFor(id);
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    @Test
    public void boostWidgetShowsUsedMemoryBoostsOnTapAndItsAlarmsStartTheService() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        long total = DeviceInfo2.getTotalMemory();
        // Memory is set 30% free, so used is 70% of total: a total of 1000 gives availMem 300 and
        // used 700.
        info.availMem = total * 3 / 10;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        final WidgetPrefs prefs = WidgetPrefs.getInstance(app);

        int id = widgets.createWidget(BoostWidget.class, R.layout.layout_boost_widget);
        // Lets the widget's first update finish before its text is read.
        await(() -> !prefs.isClearingMemory());
        long used = total - info.availMem;
        assertEquals(MemoryCleaner.formatSize(used), label(widgets, id, R.id.tips_tv));

        // The widget's alarm reaches AlarmReceive, which starts BoostService with its action.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Cleared so the next started service recorded is the one this alarm's broadcast starts.
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BoostService.class.getName(), started.getComponent().getClassName());
        assertEquals(WidgetActions.getStartWidgetServiceMemoryAction(), started.getAction());

        // The protect timer's alarm marks a completed clear, so the next tap boosts for sure.
        new AlarmReceive().onReceive(app, new Intent(WidgetActions.getProtectMemoryTimerKey()));
        assertTrue(prefs.isOneClearMemoryComplete());
        await(() -> !prefs.isClearingMemory());

        // A tap on the widget's button triggers a boost; the wait then requires the pending fake
        // cleared figure to reach 0 and the clearing flag to drop.
        widgets.getViewFor(id).findViewById(R.id.oper_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> prefs.getCachedFakeClearedMemorySize() == 0 && !prefs.isClearingMemory());
        long after = prefs.getCachedFakeMemorySize();
        // The boost must show less used memory than before the tap.
        assertTrue(after < used);
        assertEquals(MemoryCleaner.formatSize(after), label(widgets, id, R.id.tips_tv));
        // The tap armed the protect timer under the memory code.
        boolean armed = false;
        // Several alarms can be scheduled, so each one is checked for the protect-timer action
        // with the memory request code.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            armed |= WidgetActions.getProtectMemoryTimerKey().equals(intent.getAction())
                    && shadowOf(a.operation).getRequestCode() == WidgetActions.getCodeMemory();
        }
        assertTrue(armed);
    }

    /** Runs ClearCacheService's job for its next started intent with this action. */
    private void runCacheService(String action) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!action.equals(started.getAction()));
        // Robolectric only records startService calls, so the matching intent is handed to a built
        // service and its start command is run directly; the loop above skips recorded intents
        // with other actions.
        Robolectric.buildService(ClearCacheService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void cacheWidgetShowsTheScannedSizeAndItsTapClearsTheCaches() throws Exception {
        // An earlier scan's total, and an installed app the scan lists, with a cache file.
        final WidgetPrefs prefs = WidgetPrefs.getInstance(app);
        // A size stored by an earlier scan, which the new widget shows first.
        prefs.setCacheSize(5000000L);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.cached";
        shadowOf(app.getPackageManager()).installPackage(other);
        ContentValues row = new ContentValues();
        row.put(ApkColumns.packageNameColumn, other.packageName);
        // Inserts a row with the other package's name at DbConfig's provider URI.
        app.getContentResolver().insert(DbConfig.getInstance(app).providerUri, row);
        // Swapping this app's package name for the other package's in the external cache path
        // gives that app's external cache folder.
        File junk = new File(app.getExternalCacheDir().getAbsolutePath()
                .replace(app.getPackageName(), other.packageName), "junk.tmp");
        // Creation must succeed here, so the later check that the file is gone really shows a
        // deletion.
        assertTrue(junk.getParentFile().mkdirs() && junk.createNewFile());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        int id = widgets.createWidget(WidgetMain.class, R.layout.loading_cache);
        await(() -> !prefs.isClearingCache());
        assertEquals(MemoryCleaner.formatSize(5000000L), label(widgets, id, R.id.title));

        // The update's alarm starts the scan. On SDK 35 it hands the app to the StorageStats
        // loader and adds nothing, so it stores 0 and the widget shows its 14500 fallback.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the widget's update alarm, whose broadcast starts the cache service recorded
        // below.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runCacheService(WidgetActions.getStartWidgetServiceCacheAction());
        String fallback = MemoryCleaner.formatSize(14500L);
        await(() -> fallback.equals(label(widgets, id, R.id.title)) && !prefs.isClearingCache());
        assertEquals(0L, (long) prefs.getCachedCacheSize());
        assertEquals(fallback, label(widgets, id, R.id.title));

        // A tap runs the clear job: the app's cache files are deleted and the figure drops to 0.
        widgets.getViewFor(id).findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap starts the service with the clear action; the job it runs must delete junk.tmp.
        runCacheService(WidgetActions.getWidgetClearCacheAction());
        await(() -> !junk.exists() && !prefs.isClearingCache());
        assertFalse(junk.exists());
        assertEquals(MemoryCleaner.formatSize(0L), label(widgets, id, R.id.title));
    }
}
