/*
 * Drives the boost, cooler and battery-saver result activities under Robolectric, each built from
 * an intent carrying the figures a finished run would pass. setUp gives every test the same sticky
 * battery state and a created ControlService before any screen is built. The helpers read a plain
 * TextView or the value inside an ItemLinearLayout2 row. idle advances the main looper's fake
 * clock so delayed posts, such as the switch to the result body, actually run.
 */
package com.drarilia.avsantivirus.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.battery.activity.BatteryListActivity;
import com.drarilia.avsantivirus.battery.activity.BatteryResultActivity;
import com.drarilia.avsantivirus.boost.activity.BoostResultActivity;
import com.drarilia.avsantivirus.cooler.activity.CoolerResultActivity;
import com.drarilia.avsantivirus.service.ControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CpuInfo;

/** The result screens of boost, cooler and battery saver, and the result body's cards. */
@RunWith(RobolectricTestRunner.class)
public class BoostResultsTest {

    @Before
    public void setUp() {
        // The broadcast is sticky so it stays available to screens built later in the test: level
        // 80 of 100, status charging, plugged into USB, which batteryResult's rows assert as 80%,
        // Charging and USB.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        // Created after the broadcast, so the service starts with the battery state already in
        // place.
        Robolectric.buildService(ControlService.class).create();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value of an ItemLinearLayout2 row of the result body. */
    private static String row(Activity activity, int id) {
        // Looks up the row first, then the item_message_title view inside it, which holds the
        // shown value.
        return ((TextView) activity.findViewById(id).findViewById(R.id.item_message_title)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the given span by advancing the looper's fake
        // clock, not by waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void boostResultShowsTheFreedMemoryThenTheResultBody() {
        // 300 and 30 are expected back verbatim in the headline texts, as Released 300MB and
        // Faster 30%.
        Intent result = new Intent().putExtra("releasedMemory", 300).putExtra("releasedPercent", 30);
        Activity screen = Robolectric.buildActivity(BoostResultActivity.class, result).setup().get();
        assertEquals("Released 300MB", text(screen, R.id.textMemory));
        assertEquals("Faster 30%", text(screen, R.id.textPercent));
        // Ten seconds of looper time lets the delayed switch from the headline to result_view
        // happen before its visibility is checked.
        idle(10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result_view).getVisibility());
        screen.findViewById(R.id.battery_card_view).performClick();
        // The card click is seen through the activity shadow's record of started intents; nothing
        // is really launched.
        assertEquals(BatteryListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coolerResultShowsTheCpu() {
        Activity screen = Robolectric.buildActivity(CoolerResultActivity.class).setup().get();
        assertEquals(String.valueOf(CpuInfo.getCoreCount()), row(screen, R.id.cpu_number));
    }

    @Test
    public void batteryResultCyclesTheStoppedAppsThenShowsTheBattery() {
        Intent result = new Intent().putStringArrayListExtra("apps", new ArrayList<>(Arrays.asList("Game", "Chat")));
        Activity screen = Robolectric.buildActivity(BatteryResultActivity.class, result).setup().get();
        // 81 * 70 + 1000 is 6670 ms of looper time, enough here for the app names to finish
        // cycling before the count is read.
        idle(81 * 70 + 1000);
        // Two names in the apps extra give the count 2.
        assertEquals("2 apps stopped", text(screen, R.id.battery_result_text));
        assertEquals("80%", row(screen, R.id.battery_charging_status));
        assertEquals("Charging", row(screen, R.id.battery_charging_source));
        assertEquals("USB", row(screen, R.id.battery_voltage));
        // with no app selected the cycling text keeps its placeholder, the count stays 0
        Activity none = Robolectric.buildActivity(BatteryResultActivity.class,
                new Intent().putStringArrayListExtra("apps", new ArrayList<String>())).setup().get();
        assertEquals("0 apps stopped", text(none, R.id.battery_result_text));
    }
}
