/*
 * Opens the device-info screen the way a user does, from MainActivity's tools row, and reads its
 * rows by title. The test fixes what the platform reports: granted permissions, a phone-state
 * shadow that refuses the IMEI, a stubbed data partition and a sticky battery broadcast. It then
 * checks the model, IMEI, internal storage and capacity rows. rows walks the view tree and returns
 * every message whose row title matches, so a title used twice yields two values in screen order.
 * A second, non-sticky battery broadcast then checks that the open screen updates its charging
 * row.
 */
package com.drarilia.avsantivirus.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PreferenceStore;

/**
 * Device info, opened from the tools row, on the values the shadows report: the model, the data partition's size and a battery
 * the test sets, whose charging row follows each new battery broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static Intent battery(int level, int status, int plugged) {
        // Scale is fixed at 100 so level reads directly as a percentage, such as 42 giving 42%.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    /** The messages of the rows titled so, in screen order. */
    private static List<String> rows(View view, String title) {
        List<String> found = new ArrayList<>();
        // A match is read from the title's parent row and not searched further; any other view
        // group is walked child by child.
        if (view.getId() == R.id.title && title.equals(((TextView) view).getText().toString())) {
            View row = (View) view.getParent();
            found.add(((TextView) row.findViewById(R.id.message)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(rows(((ViewGroup) view).getChildAt(i), title));
            }
        }
        return found;
    }

    @Test
    public void showsTheDeviceAndFollowsTheBattery() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so the grants are in place during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // from API 29 the system refuses the IMEI to a normal app, even with READ_PHONE_STATE
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // 1000 blocks of the data partition, 250 of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // Sticky, so the screen still finds level 42, charging via AC, when it starts after this
        // broadcast was sent.
        app.sendStickyBroadcast(battery(42, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_AC));

        // Written before MainActivity is built, so the value is already stored during the main
        // screen's setup.
        PreferenceStore.getInstance().putBoolean("privacy_ok", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicked in order: the tools row first, then the device-info entry.
        main.findViewById(R.id.tools_layout).performClick();
        main.findViewById(R.id.device_info_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity3.class.getName(), opened.getComponent().getClassName());
        ActivityController<DeviceInfoActivity3> controller =
                Robolectric.buildActivity(DeviceInfoActivity3.class, opened).setup();
        // Idling after setup lets posted work fill the rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        View root = activity.findViewById(R.id.linearContainer);

        assertEquals(Arrays.asList(Build.MODEL), rows(root, activity.getString(R.string.deviceinfo_model)));
        // No IMEI row at all, with the shadow refusing phone-state access.
        assertEquals(0, rows(root, activity.getString(R.string.deviceinfo_imei)).size());
        // the data partition, not the memory: 4 MB of which 3 MB in use, 75 %
        assertEquals(Arrays.asList("3.9MB"), rows(root, activity.getString(R.string.deviceinfo_storage_internal)));
        assertEquals(Arrays.asList("42%", "Charging via AC"),
                rows(root, activity.getString(R.string.deviceinfo_capacity)));

        // Not sticky: only receivers already registered, such as the open screen's, get it.
        app.sendBroadcast(battery(41, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The level row keeps 42% while the charging row now reads Not charging.
        assertEquals(Arrays.asList("42%", "Not charging"),
                rows(root, activity.getString(R.string.deviceinfo_capacity)));

        // Takes the activity through the rest of its lifecycle so it is torn down within the test.
        controller.pause().stop().destroy();
    }
}
