/*
 * Exercises the desktop shortcuts: DesktopSettingActivity pins launcher shortcuts through
 * ShortcutManager, and each pinned intent opens a boost, cooler or battery panel that stops the
 * one running background app. setUp resets PreferenceStore, pauses the Choreographer and sends
 * RxJava's io work inline and its computation work onto a TestScheduler, so panels advance only as
 * runToResult moves both clocks. A fake installed package with a running service process is what
 * the panels find to stop, and ShadowActivityManager's background package shows whether they did.
 * The panel and fullPanel fields carry the open panel between start, quickThenFull and
 * runToResult.
 */
package com.drarilia.avsantivirus.desktopshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.desktopshortcut.activity.DesktopSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import unnamed.PreferenceStore;
import unnamed.ShortcutHelper;

/** The shortcut list and the three panels its shortcuts open, with one user app running. */
@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutTest {
    private Application app;
    private ActivityManager activityManager;
    /**
     * Shared computation scheduler; timers scheduled on it fire only when clock.advanceTimeBy is
     * called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Setting the static field instance to null by reflection drops whatever store an earlier
        // test left there.
        Field field = PreferenceStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // frames run only as the test moves the clock: the sweep loops until the panel closes
        ShadowChoreographer.setPaused(true);
        // Trampoline runs io work at once on the calling thread, so that work finishes inside
        // setup without real threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // One installed package whose service runs in process com.example.game:remote; the panels
        // are expected to stop com.example.game, the package part before the colon.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = "com.example.game:remote";
        shadowOf(activityManager).setServices(Collections.singletonList(service));
    }

    @After
    public void tearDown() {
        // Removes the scheduler handlers so later tests get RxJava's normal schedulers again.
        RxJavaPlugins.reset();
    }

    private ShortcutInfo pinned(String id) {
        // Returns the pinned shortcut with that id, or null when none has it.
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (info.getId().equals(id)) {
                return info;
            }
        }
        return null;
    }

    /** Runs the panel's animators and timers until it stopped the background app. */
    private void runToResult() {
        // At most 600 steps of 100 ms, 60 s of fake time, stopping as soon as a background package
        // is recorded.
        for (int i = 0; i < 600 && shadowOf(activityManager).getBackgroundPackage() == null; i++) {
            // Rx timers and main-looper posts advance by the same 100 ms per step so they stay in
            // step with each other.
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Animations are stepped only on fullPanel, the panel opened for the full run.
            drawAnimations(fullPanel.getWindow().getDecorView());
        }
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
    }

    /** Steps the view animations, as drawing the window would. */
    private static void drawAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            // Asking for the transformation at the current animation time advances the animation
            // and, once its time is up, fires its end callback, which paused frames never would.
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapAsksTheLauncherForThatShortcut() {
        Activity list = Robolectric.buildActivity(DesktopSettingActivity.class).setup().get();
        // The click pins desktop_shortcut_cooler only; the next check shows boost was not pinned
        // along with it.
        list.findViewById(R.id.button_cooler).performClick();
        assertEquals("com.drarilia.avsantivirus.desktopshortcut.activity.DesktopCoolerActivity",
                pinned("desktop_shortcut_cooler").getIntent().getComponent().getClassName());
        assertNull(pinned("desktop_shortcut_boost"));
        list.findViewById(R.id.button_app_lock).performClick();
        assertEquals("com.drarilia.avsantivirus.appmanager.ATppManagerActivity",
                pinned("desktop_shortcut_app").getIntent().getComponent().getClassName());
        // made shortcuts show as made when the list opens again
        list = Robolectric.buildActivity(DesktopSettingActivity.class).setup().get();
        // 2 is the id the cooler shortcut uses, as in
        // coolerPanelStopsBackgroundAppsThenShowsQuickResult.
        assertTrue(ShortcutHelper.hasDesktopShortcut(list, 2));
        // A button whose shortcut already exists has no click listener.
        assertTrue(list.findViewById(R.id.button_cooler).hasOnClickListeners() == false);
    }

    private ActivityController<? extends Activity> panel;
    private Activity fullPanel;

    /** Opens the panel as its launcher shortcut does, closing the one open before. */
    private Activity start(int id, String key) throws Exception {
        if (panel != null) {
            // The previous panel goes through pause, stop and destroy before the next is built, so
            // only one is open at a time.
            panel.pause().stop().destroy();
        }
        ShortcutHelper.createDesktopShortcut(app, id);
        Intent intent = pinned("desktop_shortcut_" + key).getIntent();
        // The activity class comes from the pinned intent, so the test opens whatever the shortcut
        // points at.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        panel = Robolectric.buildActivity(type, intent).setup();
        return panel.get();
    }

    /** A run within the last ten minutes shows the result at once; an older one runs again. */
    private Activity quickThenFull(int id, String key) throws Exception {
        // One minute ago falls inside ten minutes, so the panel shows its quick result and stops
        // nothing, as the next assertion checks.
        PreferenceStore.getInstance().putLong("shortcut_desktop_" + key, System.currentTimeMillis() - 60000);
        start(id, key);
        assertNull(shadowOf(activityManager).getBackgroundPackage());
        Activity quick = panel.get();
        // 660000 ms is eleven minutes, past the ten-minute window, so this panel runs fully.
        PreferenceStore.getInstance().putLong("shortcut_desktop_" + key, System.currentTimeMillis() - 660000);
        fullPanel = start(id, key);
        runToResult();
        return quick;
    }

    @Test
    public void boostPanelStopsBackgroundAppsThenShowsQuickResult() throws Exception {
        Activity quick = quickThenFull(1, "boost");
        assertEquals(app.getString(R.string.memory_boosted), text(quick, R.id.memory_txt));
        // The full boost run ends with a memory figure in MB, unlike the quick run's fixed text.
        assertTrue(text(fullPanel, R.id.memory_txt).endsWith("MB"));
    }

    @Test
    public void coolerPanelStopsBackgroundAppsThenShowsQuickResult() throws Exception {
        Activity quick = quickThenFull(2, "cooler");
        assertEquals(app.getString(R.string.desktop_cooler_result3), text(quick, R.id.resultText));
        assertTrue(text(fullPanel, R.id.resultText).startsWith("CPU cooled by "));
    }

    @Test
    public void batteryPanelStopsBackgroundAppsThenShowsQuickResult() throws Exception {
        Activity quick = quickThenFull(3, "battery");
        assertEquals(app.getString(R.string.already_optimized), text(quick, R.id.text_status));
        // After the full battery run its overlay is gone and the status names the minutes gained.
        assertEquals(View.GONE, fullPanel.findViewById(R.id.layout_overlay).getVisibility());
        assertTrue(text(fullPanel, R.id.text_status).matches("Battery life extended by \\d+ min"));
    }
}
