/*
 * Exercises the app lock under Robolectric: setting a pattern and recovery e-mail, picking apps,
 * the accessibility watcher putting UnlockActivity over a locked app, the wrong-pattern and
 * forgotten-password paths, and keeping the lock table in step with the installed launcher apps.
 * Apps are faked as a launcher activity in the shadow package manager. sync calls
 * LoadAppListService's onHandleIntent directly, so the table is updated on the test thread.
 * Patterns are drawn with synthetic touches on a 3 x 3 grid, and each test resets the
 * PreferenceStore singleton and LockHelper.unlockedPackage.
 */
package com.drarilia.avsantivirus.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.accessibility.BigYanjundd;
import com.drarilia.avsantivirus.applock.activity.ApplockMainActivity;
import com.drarilia.avsantivirus.applock.activity.CreatePwdActivity;
import com.drarilia.avsantivirus.applock.activity.ForgotPasswordActivity;
import com.drarilia.avsantivirus.applock.activity.UnlockActivity;
import com.drarilia.avsantivirus.applock.activity.UnlockSelfActivity;
import com.drarilia.avsantivirus.applock.bean.CommLockInfo;
import com.drarilia.avsantivirus.applock.service.LoadAppListService;
import com.drarilia.avsantivirus.applock.view.PatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppListAdapter;
import unnamed.LockHelper;
import unnamed.PreferenceStore;

/** The app lock, from setting a pattern and picking an app to the lock over that app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The first test expects RECOMMENDED to be locked although only CHAT is picked, and NOTES not
     * to be locked.
     */
    static final String CHAT = "com.example.chat", NOTES = "com.example.notes", RECOMMENDED = "com.whatsapp";
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulls the store's static instance so the next getInstance rebuilds it against this
        // test's application.
        Field f = PreferenceStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LockHelper.unlockedPackage = null;
    }

    @Test
    public void pickedAppsAreLockedUntilTheRightPattern() throws Exception {
        install(CHAT);
        install(NOTES);
        install(RECOMMENDED);
        // Lists BigYanjundd among the enabled accessibility services in secure settings, so the
        // app sees its watcher as on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, BigYanjundd.class).flattenToString());
        // The tools row starts the table sync, then opens the app lock.
        sync();
        ActivityController<ApplockMainActivity> main = Robolectric.buildActivity(ApplockMainActivity.class).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycler_view);
        // Waits up to 200 rounds of 10 ms, idling the main looper each time, until the app list
        // has loaded and its adapter is set.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lock: the pattern screen, drawn twice, then the recovery e-mail.
        View lock = main.get().findViewById(R.id.open_lock_ll);
        // A DOWN and an UP at the same point make a tap on the lock row.
        lock.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        lock.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent create = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CreatePwdActivity.class.getName(), create.getComponent().getClassName());
        CreatePwdActivity pwd = Robolectric.buildActivity(CreatePwdActivity.class, create).setup().get();
        PatternView pad = (PatternView) pwd.findViewById(R.id.lock_pattern_view);
        // Cells 0, 1, 2, 5 are drawn twice to confirm, and a dialog then asks for the recovery
        // e-mail.
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 5);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.applock_dialog_email)).setText("me@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.applock_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pwd.isFinishing());
        // Answers the create request as cancelled. The main screen must still show the lock as on,
        // with its cover gone.
        shadowOf(main.get()).receiveResult(create, Activity.RESULT_CANCELED, null);

        // The lock is on, the cover is off the list: the user picks an app.
        assertEquals(View.GONE, main.get().findViewById(R.id.framelayout).getVisibility());
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        int chat = -1;
        // Finds CHAT's adapter position. The list is then measured and laid out so that the row
        // has a view holder to click.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getPackageName().equals(CHAT)) chat = i;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(chat).itemView.performClick();

        // The service sees the picked app come to the front and puts the lock over it.
        BigYanjundd watcher = Robolectric.setupService(BigYanjundd.class);
        // NOTES was not picked, so bringing it to the front starts nothing.
        watcher.onAccessibilityEvent(front(NOTES));
        assertNull(shadowOf(app).getNextStartedActivity());
        watcher.onAccessibilityEvent(front(RECOMMENDED));
        assertEquals(RECOMMENDED, shadowOf(app).getNextStartedActivity().getStringExtra("lock_package_name"));
        watcher.onAccessibilityEvent(front(CHAT));
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals(CHAT, locked.getStringExtra("lock_package_name"));

        // 0, 3, 6, 7 is wrong. Two failures show no popup, and the third shows the reset popup
        // while the screen stays open.
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, locked).setup().get();
        pad = (PatternView) unlock.findViewById(R.id.lock_pattern_view);
        draw(pad, 0, 3, 6, 7);
        draw(pad, 0, 3, 6, 7);
        assertNull(shadowOf(app).getLatestPopupWindow());
        draw(pad, 0, 3, 6, 7);
        PopupWindow reset = shadowOf(app).getLatestPopupWindow();
        assertTrue(reset.isShowing());
        assertFalse(unlock.isFinishing());
        reset.getContentView().findViewById(R.id.forgot_password).performClick();
        Intent forgot = shadowOf(unlock).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        // Five wrong e-mails close the screen.
        ForgotPasswordActivity guessed = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        // Each wrong e-mail keeps the screen open until the fifth one finishes it. A new screen
        // from the same intent then accepts the right e-mail and opens CreatePwdActivity.
        for (int i = 0; i < 5; i++) {
            assertFalse(guessed.isFinishing());
            ((TextView) guessed.findViewById(R.id.find_password_emial)).setText("you@example.com");
            guessed.findViewById(R.id.find_password_next).performClick();
        }
        assertTrue(guessed.isFinishing());
        ForgotPasswordActivity find = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        ((TextView) find.findViewById(R.id.find_password_emial)).setText("me@example.com");
        find.findViewById(R.id.find_password_next).performClick();
        assertEquals(CreatePwdActivity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());

        // pad is still UnlockActivity's view, so the right pattern finishes that screen. CHAT
        // coming to the front again then starts no new lock.
        draw(pad, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        watcher.onAccessibilityEvent(front(CHAT));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only CHAT was picked, so no stored row may show NOTES as locked.
        boolean notesLocked = false;
        for (CommLockInfo info : org.litepal.crud.DataSupport.findAll(CommLockInfo.class)) {
            notesLocked |= info.getPackageName().equals(NOTES) && info.isHasLock();
        }
        assertFalse(notesLocked);
    }

    @Test
    public void tableFollowsTheLaunchableAppsButNotThisOne() throws Exception {
        // Install, sync, uninstall, sync, install, sync: the table must end with NOTES alone,
        // which also keeps this app's own package out of it.
        install(CHAT);
        sync();
        uninstall(CHAT);
        sync();
        install(NOTES);
        sync();
        assertEquals(Collections.singletonList(NOTES), storedPackages());
    }

    @Test
    public void swapOfOneLauncherAppForAnotherIsSynced() throws Exception {
        // The removal and the install fall between the same two syncs, so the number of launcher
        // apps stays at one, yet CHAT must still be swapped for NOTES.
        install(CHAT);
        sync();
        uninstall(CHAT);
        install(NOTES);
        sync();
        assertEquals(Collections.singletonList(NOTES), storedPackages());
    }

    @Test
    public void newStrokeSoonAfterAWrongPatternIsNotWipedMidway() {
        // Stores 0125 as the pattern directly, skipping the create screen.
        PreferenceStore.getInstance().putString("applock_ped", "0125");
        Intent guard = new Intent(app, UnlockSelfActivity.class).putExtra("lock_from", "lock_from_lock_main_activity");
        UnlockSelfActivity self = Robolectric.buildActivity(UnlockSelfActivity.class, guard).setup().get();
        PatternView pad = (PatternView) self.findViewById(R.id.lock_pattern_view);
        draw(pad, 0, 1, 2, 4);
        // Within the 500 ms before the wrong pattern is cleared, a new stroke starts and lingers.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 50));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250, 50));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250, 150));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 250, 150));
        Intent next = shadowOf(self).getNextStartedActivity();
        assertNotNull("the correct pattern was rejected", next);
        assertEquals(ApplockMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(self.isFinishing());
    }

    @Test
    public void appLockItselfOpensOnlyBehindThePattern() {
        PreferenceStore.getInstance().putString("applock_ped", "0125");
        Intent guard = new Intent(app, UnlockSelfActivity.class).putExtra("lock_from", "lock_from_lock_main_activity");
        UnlockSelfActivity self = Robolectric.buildActivity(UnlockSelfActivity.class, guard).setup().get();
        PatternView pad = (PatternView) self.findViewById(R.id.lock_pattern_view);
        // A wrong pattern starts nothing and keeps the screen open. The stored one opens
        // ApplockMainActivity and finishes the screen.
        draw(pad, 0, 1, 2, 4);
        assertNull(shadowOf(self).getNextStartedActivity());
        draw(pad, 0, 1, 2, 5);
        assertEquals(ApplockMainActivity.class.getName(),
                shadowOf(self).getNextStartedActivity().getComponent().getClassName());
        assertTrue(self.isFinishing());
    }

    @Test
    public void patternMustBeLongEnoughAndDrawnTheSameTwice() {
        CreatePwdActivity pwd = Robolectric.buildActivity(CreatePwdActivity.class).setup().get();
        PatternView pad = (PatternView) pwd.findViewById(R.id.lock_pattern_view);
        TextView tip = (TextView) pwd.findViewById(R.id.password_tip);
        // Three cells are too short, and four are accepted with a request to repeat. A different
        // four then reports no match and stores nothing. After that, 0, 4, 8, 7 drawn twice is
        // stored as 0487 and opens the e-mail dialog.
        draw(pad, 0, 1, 2);
        assertEquals(pwd.getString(R.string.applock_pattern_too_short), tip.getText().toString());
        draw(pad, 0, 1, 2, 5);
        assertEquals(pwd.getString(R.string.applock_pattern_draw_again), tip.getText().toString());
        draw(pad, 0, 4, 8, 7);
        assertEquals(pwd.getString(R.string.applock_pattern_no_match), tip.getText().toString());
        assertEquals("", PreferenceStore.getInstance().getString("applock_ped", ""));
        draw(pad, 0, 4, 8, 7);
        draw(pad, 0, 4, 8, 7);
        assertEquals("0487", PreferenceStore.getInstance().getString("applock_ped", ""));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    static void sync() throws Exception {
        // The service is built through create, and its protected onHandleIntent is then invoked by
        // reflection with a null intent, so the sync runs here and not on a worker thread.
        LoadAppListService service = Robolectric.buildService(LoadAppListService.class).create().get();
        Method sync = LoadAppListService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        sync.setAccessible(true);
        sync.invoke(service, (Object) null);
    }

    void install(String pkg) {
        // A package counts as installed here when it has a .Main activity with a MAIN/LAUNCHER
        // filter.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    void uninstall(String pkg) {
        // Clears the activity's filter and then removes the package, so neither is left behind.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"));
        shadowOf(app.getPackageManager()).removePackage(pkg);
    }

    static List<String> storedPackages() {
        List<String> rows = new ArrayList<>();
        for (CommLockInfo info : org.litepal.crud.DataSupport.findAll(CommLockInfo.class)) {
            rows.add(info.getPackageName());
        }
        return rows;
    }

    static AccessibilityEvent front(String pkg) {
        // A window-state change with the package and its .Main class, as when that app's window
        // comes to the front.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        return event;
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Draws through the given cells (row * 3 + column) of a pad laid out at 300 x 300. */
    static void draw(PatternView pad, int... cells) {
        // At 300 x 300 each cell is 100 px wide and tall, so a cell's centre is (column*100+50,
        // row*100+50). For example, cell 5 is row 1, column 2, giving (250, 150).
        pad.layout(0, 0, 300, 300);
        for (int i = 0; i < cells.length; i++) {
            float x = cells[i] % 3 * 100 + 50, y = cells[i] / 3 * 100 + 50;
            // The first point is DOWN and the rest are MOVE. The last point also gets an UP at the
            // same place to end the stroke.
            pad.dispatchTouchEvent(touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y));
            if (i == cells.length - 1) pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        }
    }
}
