package com.drarilia.avsantivirus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.drarilia.avsantivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import unnamed.BoostService;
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
        for (Class<?> c : new Class<?>[]{WidgetPrefs.class, unnamed.CacheScanner.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Waits (running the main looper) until the widget's animation has ended. */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.call() && System.currentTimeMillis() < end);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(ShadowAppWidgetManager widgets, int id, int textId) {
        View view = widgets.getViewFor(id);
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    @Test
    public void boostWidgetShowsUsedMemoryBoostsOnTapAndItsAlarmsStartTheService() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        long total = DeviceInfo2.getTotalMemory();
        info.availMem = total * 3 / 10;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        final WidgetPrefs prefs = WidgetPrefs.getInstance(app);

        int id = widgets.createWidget(BoostWidget.class, R.layout.layout_boost_widget);
        await(() -> !prefs.isClearingMemory());
        long used = total - info.availMem;
        assertEquals(MemoryCleaner.formatSize(used), label(widgets, id, R.id.tips_tv));

        // The widget's alarm reaches AlarmReceive, which starts BoostService with its action.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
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

        widgets.getViewFor(id).findViewById(R.id.oper_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> prefs.getCachedFakeClearedMemorySize() == 0 && !prefs.isClearingMemory());
        long after = prefs.getCachedFakeMemorySize();
        assertTrue(after < used);
        assertEquals(MemoryCleaner.formatSize(after), label(widgets, id, R.id.tips_tv));
        // The tap armed the protect timer under the memory code.
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            armed |= WidgetActions.getProtectMemoryTimerKey().equals(intent.getAction())
                    && shadowOf(a.operation).getRequestCode() == WidgetActions.getCodeMemory();
        }
        assertTrue(armed);
    }
}
