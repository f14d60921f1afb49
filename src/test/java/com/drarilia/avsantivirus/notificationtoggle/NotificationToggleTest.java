/*
 * Drives the toggle-choosing activity under Robolectric and checks what it posts to the
 * notification manager. Id 3154 is the notification that carries the torch button, and id 3155
 * shows only the chosen toggle buttons. Each test starts from setUp's preferences: every toggle
 * off, a count of zero and the feature switch on. It then clicks views in the activity and
 * inflates the posted RemoteViews through shown, to inspect them or click them. Clicks on
 * notification buttons are followed by idling the main looper before asserting. The torch test
 * also drains a handler thread named light-controller.
 */
package com.drarilia.avsantivirus.notificationtoggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.notificationtoggle.activity.NotificationToggleActivity;
import com.drarilia.avsantivirus.notificationtoggle.activity.TorchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** The quick-toggle notifications, their buttons and the torch. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToggleTest {
    /**
     * Key suffixes for the toggle preferences. setUp writes each, under the notification_ prefix,
     * as false, so no chosen toggle carries over from an earlier test through the store that
     * getInstance returns.
     */
    static final String[] KEYS = {"wifi", "data", "screenshot", "camera", "clock", "calendar", "apps", "file",
            "browser", "picture", "weather", "torch"};
    Application app;
    NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        PreferenceStore store = PreferenceStore.getInstance();
        for (String key : KEYS) store.putBoolean("com.drarilia.avsantivirus.notification_" + key, false);
        // Bluetooth's flag sits under a different prefix, so it is cleared on its own line.
        store.putBoolean("com.good.notification_bluetooth", false);
        // screen_shot_number counts the chosen toggles: the first test clicks two toggles and
        // expects it to go from 0 to 2.
        store.putInt("screen_shot_number", 0);
        // The switch starts on, because the tests expect 3154 to be posted as soon as the activity
        // opens.
        store.putBoolean("screen_shot_switch", true);
    }

    /**
     * Inflates the content RemoteViews of the latest notification posted with this id into a
     * throwaway FrameLayout, so its views can be found and clicked. It returns null when nothing
     * with that id is posted, which is how the tests check cancellation.
     */
    private View shown(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Reads the drawable resource id that Robolectric's shadow recorded for the ImageView's
     * current drawable; comparing it with R.drawable ids checks the icon state.
     */
    private int iconOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chosenTogglesArePostedAndTheSwitchCancelsBoth() {
        NotificationToggleActivity activity = Robolectric.buildActivity(NotificationToggleActivity.class).setup().get();
        // Opening the activity posts 3154 at once, but 3155 appears only after a toggle is chosen.
        assertNotNull(shown(3154));
        assertNull(shown(3155));

        activity.findViewById(R.id.t_wifi).performClick();
        activity.findViewById(R.id.t_clock).performClick();
        View toggles = shown(3155);
        assertEquals(View.VISIBLE, toggles.findViewById(R.id.bt_wifi).getVisibility());
        assertEquals(View.VISIBLE, toggles.findViewById(R.id.bt_clock).getVisibility());
        // A toggle that was not chosen stays in the layout but is GONE.
        assertEquals(View.GONE, toggles.findViewById(R.id.bt_bluetooth).getVisibility());
        assertEquals(2, PreferenceStore.getInstance().getInt("screen_shot_number", 0));

        // s_enable turns the feature off, and with it off neither notification remains.
        activity.findViewById(R.id.s_enable).performClick();
        assertNull(shown(3154));
        assertNull(shown(3155));
    }

    @Test
    public void aNinthToggleIsTakenATenthRefused() {
        // Preset eight chosen toggles, so the limit is nine: t_file becomes the ninth and is
        // selected, and t_browser would be the tenth, so it is refused with the toast formatted
        // with 9.
        PreferenceStore.getInstance().putInt("screen_shot_number", 8);
        NotificationToggleActivity activity = Robolectric.buildActivity(NotificationToggleActivity.class).setup().get();
        activity.findViewById(R.id.t_file).performClick();
        assertTrue(activity.findViewById(R.id.t_file).isSelected());
        activity.findViewById(R.id.t_browser).performClick();
        assertFalse(activity.findViewById(R.id.t_browser).isSelected());
        assertEquals(app.getString(R.string.toast_select, "9"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationButtonsSwitchWifiAndBluetoothAndOpenTheClock() {
        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        // Both radios start off so that each button click must turn one on.
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        NotificationToggleActivity activity = Robolectric.buildActivity(NotificationToggleActivity.class).setup().get();
        activity.findViewById(R.id.t_wifi).performClick();
        activity.findViewById(R.id.t_bluetooth).performClick();
        activity.findViewById(R.id.t_clock).performClick();

        shown(3155).findViewById(R.id.bt_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_on_white, iconOf(shown(3155), R.id.img_wifi));

        shown(3155).findViewById(R.id.bt_bluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.drawable.bluetooth_blue, iconOf(shown(3155), R.id.img_bluetooth));

        shown(3155).findViewById(R.id.bt_clock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clock button changes no setting; it starts an activity for the system alarm list.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void torchButtonTurnsTheTorchOnAndOff() throws Exception {
        // The torch needs the CAMERA permission and a camera, so camera "0" is registered with
        // default characteristics on the shadow CameraManager.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Robolectric.buildActivity(NotificationToggleActivity.class).setup();

        // The torch button starts TorchActivity, and building it from that started intent performs
        // the switch.
        shown(3154).findViewById(R.id.btn_flash).performClick();
        Robolectric.buildActivity(TorchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idleTorchThread();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.flash_on, iconOf(shown(3154), R.id.img_flash));

        // A second TorchActivity, built with a default intent, turns the torch back off, and the
        // icon returns to flash_off.
        Robolectric.buildActivity(TorchActivity.class).setup();
        idleTorchThread();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.flash_off, iconOf(shown(3154), R.id.img_flash));
    }

    /**
     * Finds the light-controller thread by name among all live threads, casts it to HandlerThread
     * and idles its looper, where the torch call runs. It then idles the main looper for the icon
     * update that follows.
     */
    private static void idleTorchThread() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("light-controller")) shadowOf(((HandlerThread) thread).getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
