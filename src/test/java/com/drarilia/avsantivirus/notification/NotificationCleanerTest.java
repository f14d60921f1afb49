/*
 * Exercises the notification listener JunkOk8Yanjun together with the list, guide, OK and settings
 * activities. They share a LitePal table of NotificationInfoSave rows and the cleaner switch held
 * in PreferenceStore. setUp() empties the table, marks the listener as enabled in secure settings
 * and turns the switch on before it creates the service, so each test starts with a running
 * cleaner and no stored rows. post() copies what the system does: it adds the notification to the
 * listener's active list and then calls onNotificationPosted, so a notification the listener takes
 * away no longer appears in getActiveNotifications. summary() reads the listener's ongoing
 * notification with id 200, whose layout shows the stored count.
 */
package com.drarilia.avsantivirus.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.notification.activity.NotificationGuideActivity;
import com.drarilia.avsantivirus.notification.activity.NotificationListActivity;
import com.drarilia.avsantivirus.notification.activity.NotificationOkActivity;
import com.drarilia.avsantivirus.notification.activity.NotificationSettingsActivity;
import com.drarilia.avsantivirus.notification.bean.NotificationInfoSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import unnamed.NotificationIgnoreStore;
import unnamed.PreferenceStore;

/**
 * The notification cleaner: the listener stores and takes away other apps' notifications while it
 * is on, the list replays and cleans them, the settings choose the apps it leaves alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    /**
     * Both fields are set again by setUp before each test.
     */
    Application app;
    JunkOk8Yanjun service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // LitePal has to be initialized before any DataSupport call. Deleting every row means that
        // the counts in each test see only that test's own notifications.
        LitePal.initialize(app);
        DataSupport.deleteAll(NotificationInfoSave.class);
        // Puts the listener's component into the secure setting that lists enabled notification
        // listeners, as if the user had granted access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, JunkOk8Yanjun.class).flattenToString());
        PreferenceStore.getInstance().putBoolean("notification_cleaner_switch_key", true);
        // Only create() runs, which is enough for onNotificationPosted to be called directly.
        service = Robolectric.buildService(JunkOk8Yanjun.class).create().get();
    }

    @Test
    public void cleanerTakesOtherAppsNotificationsIntoItsList() {
        install("com.example.chat");
        install("com.example.quiet");
        // The ignore store is set up with the context before a package is added to it.
        NotificationIgnoreStore.getInstance(app);
        NotificationIgnoreStore.addIgnored("com.example.quiet");
        StatusBarNotification chat = post("com.example.chat", 7, "Anna", "see you at 8");
        StatusBarNotification quiet = post("com.example.quiet", 3, "Quiet", "left alone");

        // Only the chat notification is stored. It is also removed from the active list, so the
        // one active entry left is the ignored app's notification.
        List<NotificationInfoSave> stored = DataSupport.findAll(NotificationInfoSave.class);
        assertEquals(1, stored.size());
        assertEquals("com.example.chat", stored.get(0).packename);
        assertEquals("Anna", stored.get(0).title);
        StatusBarNotification[] active = service.getActiveNotifications();
        assertEquals(1, active.length);
        assertEquals(quiet.getKey(), active[0].getKey());
        Notification summary = summary();
        assertNotNull(summary);
        assertTrue((summary.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The summary is ongoing, and its count is shown with a leading space.
        assertEquals(" 1", summaryCount());

        // the list shows it, a tap replays it, Clean empties the list and shows the count
        ActivityController<NotificationListActivity> controller =
                Robolectric.buildActivity(NotificationListActivity.class).setup();
        NotificationListActivity list = controller.get();
        // The rows only exist as view holders after a measure and layout.
        RecyclerView rows = laidOut(list.findViewById(R.id.hv));
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Anna", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("1 " + list.getString(R.string.ga), ((TextView) list.findViewById(R.id.h0)).getText().toString());
        // Tapping the row fires the stored content intent. Its target package may be held in the
        // component or in the package field, so both are checked.
        row.performClick();
        Intent replayed = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.chat", replayed.getComponent() != null
                ? replayed.getComponent().getPackageName() : replayed.getPackage());

        View clean = list.findViewById(R.id.hw);
        // The Clean button is pressed through raw down and up events.
        touch(clean, MotionEvent.ACTION_DOWN);
        touch(clean, MotionEvent.ACTION_UP);
        // Idles for up to 20 steps of 100 ms and lays out again after each step so the item
        // animator moves on. The loop stops early once the list activity is finishing.
        for (int i = 0; i < 20 && !list.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rows.layout(0, 0, 720, 1280);
        }
        // Cleaning empties the table and the adapter, ends the row's animation, cancels the
        // summary and opens the OK screen with the cleaned count of 1.
        assertTrue(DataSupport.findAll(NotificationInfoSave.class).isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
        // The removed row's view leaves the list once its slide-out ends.
        assertEquals(0, rows.getChildCount());
        assertFalse(rows.getItemAnimator().isRunning());
        assertNull(summary());
        Intent ok = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationOkActivity.class.getName(), ok.getComponent().getClassName());
        NotificationOkActivity done = Robolectric.buildActivity(NotificationOkActivity.class, ok).setup().get();
        assertEquals(done.getString(R.string.notification_ok_text, 1),
                ((TextView) done.findViewById(R.id.notification_ok_text)).getText().toString());
    }

    @Test
    public void swipingOneRowAwayKeepsAnotherAppsNotificationWithTheSameId() {
        install("com.example.chat");
        install("com.example.shop");
        // one notification id in two apps
        post("com.example.chat", 7, "Anna", "see you at 8");
        // Both notifications use id 7. Their keys still differ because the key includes the
        // package.
        post("com.example.shop", 7, "Ben", "hello");
        assertEquals(" 2", summaryCount());
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView rows = laidOut(list.findViewById(R.id.hv));
        assertEquals(2, rows.getAdapter().getItemCount());

        // swipes the newest row (Ben's) to the right
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The swipe goes down at x = 10, then moves from 40 to 640 in steps of 60 (11 moves) with
        // event times of down + x ms, then goes up at 640 after 700 ms. That is about one pixel
        // per millisecond to the right.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 40; x <= 640; x += 60) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 640, y, 0));
        // Idles in steps of 100 ms for up to 2 seconds until the adapter drops to one row.
        for (int i = 0; i < 20 && rows.getAdapter().getItemCount() == 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rows.layout(0, 0, 720, 1280);
        }

        // Only Ben's row goes. Anna's notification, which has the same id, stays stored and shown,
        // and the list stays open because a row remains.
        List<NotificationInfoSave> stored = DataSupport.findAll(NotificationInfoSave.class);
        assertEquals(1, stored.size());
        assertEquals("com.example.chat", stored.get(0).packename);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Anna", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.notification_title)).getText().toString());
        assertFalse(list.isFinishing());
    }

    @Test
    public void guideAsksForAccessThenTurnsTheCleanerOn() {
        // Access is withdrawn and the switch is off, so the guide has to send the user to the
        // listener settings.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        PreferenceStore.getInstance().putBoolean("notification_cleaner_switch_key", false);
        ActivityController<NotificationGuideActivity> controller =
                Robolectric.buildActivity(NotificationGuideActivity.class).setup();
        View button = controller.get().findViewById(R.id.guide_main);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // The press is followed by 500 ms of looper time before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, JunkOk8Yanjun.class).flattenToString());
        // Pausing and resuming makes the guide check access again. With access now granted, it
        // turns the switch on, opens the list and finishes.
        controller.pause().resume();
        assertTrue(PreferenceStore.getInstance().getBoolean("notification_cleaner_switch_key", false));
        assertEquals(NotificationListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void styledTitleAndTextAreStoredAsText() {
        install("com.example.chat");
        SpannableString title = new SpannableString("Anna");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        // The title carries a bold span, but the stored title and text must be plain strings.
        post("com.example.chat", 7, title, new SpannableString("see you at 8"));
        List<NotificationInfoSave> stored = DataSupport.findAll(NotificationInfoSave.class);
        assertEquals(1, stored.size());
        assertEquals("Anna", stored.get(0).title);
        assertEquals("see you at 8", stored.get(0).text);
    }

    @Test
    public void ownAppsNotificationIsNotStored() {
        // The app's own package is not installed here, and its notification is neither stored nor
        // counted in a summary.
        post(app.getPackageName(), 5, "own", "own text");
        assertTrue(DataSupport.findAll(NotificationInfoSave.class).isEmpty());
        assertNull(summary());
    }

    @Test
    public void settingsIgnoreAnAppAndSwitchTheCleanerOff() {
        install("com.example.mail");
        install("com.example.news");
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        RecyclerView apps = settings.findViewById(R.id.hy);
        // The app list is filled later, so this waits for up to 50 rounds of a real 20 ms sleep
        // followed by main looper work, until the list becomes visible.
        for (int i = 0; i < 50 && apps.getVisibility() != View.VISIBLE; i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        laidOut(apps);
        View mailRow = null;
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            View row = apps.findViewHolderForAdapterPosition(i).itemView;
            // Each row's check view is tagged with its package name, which is how the mail row is
            // found.
            if ("com.example.mail".equals(row.findViewById(R.id.row_check).getTag())) mailRow = row;
        }
        // A selected check means that the app is cleaned. Clicking the row clears it, so the mail
        // app is left alone from then on.
        assertTrue(mailRow.findViewById(R.id.row_check).isSelected());
        mailRow.performClick();
        assertFalse(mailRow.findViewById(R.id.row_check).isSelected());
        StatusBarNotification mail = post("com.example.mail", 9, "Ben", "hello");
        post("com.example.news", 2, "News", "today");
        List<NotificationInfoSave> stored = DataSupport.findAll(NotificationInfoSave.class);
        assertEquals(1, stored.size());
        assertEquals("com.example.news", stored.get(0).packename);
        // The ignored mail notification stays active and unstored, while the news notification is
        // stored and counted.
        assertEquals(mail.getKey(), service.getActiveNotifications()[0].getKey());
        assertNotNull(summary());

        ((android.widget.CompoundButton) settings.findViewById(R.id.hx)).setChecked(false);
        assertNull(summary());
        StatusBarNotification later = post("com.example.news", 4, "News", "tomorrow");
        assertEquals(1, DataSupport.findAll(NotificationInfoSave.class).size());
        assertEquals(2, service.getActiveNotifications().length);
        assertEquals(later.getKey(), service.getActiveNotifications()[1].getKey());
    }

    /** Measures and lays out a list on a 720 x 1280 screen, so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Both measure specs are EXACTLY, so the list takes the full 720 × 1280 whatever its
        // layout parameters say.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private Notification summary() {
        // "notification" is the string value of Context.NOTIFICATION_SERVICE. The result is null
        // while no summary is posted.
        return shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(200);
    }

    /** The number that the summary's layout shows. */
    private String summaryCount() {
        // Inflates the summary's RemoteViews to read the count. The summary must be posted at that
        // moment, or this throws.
        View shown = summary().contentView.apply(app, null);
        return ((TextView) shown.findViewById(R.id.notification_logo_num)).getText().toString();
    }

    private StatusBarNotification post(String pkg, int id, CharSequence title, CharSequence text) {
        // The content intent points at the posting package, and the notification id is used as its
        // request code.
        Intent open = new Intent(Intent.ACTION_VIEW).setPackage(pkg);
        Notification n = new Notification.Builder(app, "chat")
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The arguments are package, op package, id, tag null, uid 10000, pid 0, notification,
        // user, group key null and post time now. The key is built from the user, package, id, tag
        // and uid.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10000, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    /**
     * Registers the package with a MAIN/LAUNCHER activity named pkg.Main, so that package manager
     * queries for launchable apps find it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Sends one event at (1, 1) stamped now. Callers pair DOWN with UP to make a press.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }
}
