/*
 * Opens the settings screen the way a user reaches it, through MainActivity's tools page, then
 * checks that each switch and the size picker write PreferenceStore and cause their effect: a
 * notification posted or cancelled, LockHelper turned on, or a label updated. The second test
 * takes the ControlService start intent that the application issued, runs that service, and sends
 * ACTION_SCREEN_ON broadcasts. memoryUse() fakes the memory info that ActivityManager reports.
 * Together they show that the boost reminder depends on both the stored size threshold and the
 * reminder switch. Both tests share the PreferenceStore singleton, so each one first sets the keys
 * it depends on.
 */
package com.drarilia.avsantivirus.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;
import com.drarilia.avsantivirus.main.MainActivity;
import com.drarilia.avsantivirus.service.ControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LockHelper;
import unnamed.MemoryUtils;
import unnamed.PreferenceStore;

/**
 * Settings, opened from the tools row: its switches store and act, the size picker stores and shows,
 * About and history open; the boost reminder that they set is posted by the running ControlService.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSettingTest {

    @Test
    public void switchesStoreAndAct() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putBoolean("privacy_ok", true);
        // Both switches start off, so each click below turns its feature on.
        store.putBoolean("screen_shot_switch", false);
        store.putBoolean("app_lock_state", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tools page first brings the settings row into reach.
        main.findViewById(R.id.tools_layout).performClick();
        main.findViewById(R.id.setting_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSettingActivity.class.getName(), opened.getComponent().getClassName());
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class, opened).setup().get();
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);

        // The first click turns the screenshot switch on, stores it and posts notification 3154.
        // The second click turns it off and cancels that notification.
        settings.findViewById(R.id.screen_shot_switch).performClick();
        assertTrue(store.getBoolean("screen_shot_switch", false));
        assertNotNull(shadowOf(notifications).getNotification(3154));
        settings.findViewById(R.id.screen_shot_switch).performClick();
        assertNull(shadowOf(notifications).getNotification(3154));

        settings.findViewById(R.id.setting_protection_switch).performClick();
        assertTrue(LockHelper.isEnabled());

        // The size picker opens a dialog. Picking 90 stores 90 in place of the default of 80, and
        // the label is built from the share_text_boost_notify_size string with "90%".
        settings.findViewById(R.id.notify_size_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.size_90_layout).performClick();
        assertEquals(90, store.getInt("boost_notification_size", 80));
        assertEquals(settings.getString(R.string.share_text_boost_notify_size, "90%"),
                ((TextView) settings.findViewById(R.id.boost_size_value)).getText().toString());

        settings.findViewById(R.id.setting_history_layout).performClick();
        assertEquals(CleanDataActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void screenOnPostsTheBoostReminderAboveTheChosenSize() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance();
        store.putBoolean("push_boost_notify_open", true);
        store.putInt("boost_notification_size", 80);
        // Started services form a queue, and each poll removes one entry. Entries without a
        // component, or for other services, are skipped until the ControlService start is found.
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(ControlService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Runs the service's create and a start command with flags 0 and startId 1, so that it is
        // running when the broadcasts are sent.
        Robolectric.buildService(ControlService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // 90.5% of memory in use is above the stored size of 80, so a screen-on broadcast posts
        // reminder 315412. Its content intent may hold several intents, and the last one must open
        // BoostScanActivity.
        memoryUse(app, 0.905);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(notifications).getNotification(315412);
        Intent[] opens = shadowOf(reminder.contentIntent).getSavedIntents();
        assertEquals(BoostScanActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        // Clears every notification, so the null checks below can only fail on a new post.
        notifications.cancelAll();
        // 70.5% is below 80, so no reminder is posted.
        memoryUse(app, 0.705);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(315412));

        memoryUse(app, 0.905);
        // Memory use is high again, but with the switch off nothing is posted. This shows that the
        // switch is read when each broadcast arrives.
        store.putBoolean("push_boost_notify_open", false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(315412));
    }

    /** Sets the free memory so that the used share of the machine's total is about `used`. */
    private static void memoryUse(Application app, double used) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Worked example: with used = 0.905, availMem = total × 0.095, cut to a long.
        info.availMem = (long) (MemoryUtils.getTotalMemory() * (1 - used));
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }
}
