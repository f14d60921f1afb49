/*
 * Checks that turning the screen off makes ControlService open NewSimpleLockActivity, that the
 * lock shows clock, battery and memory, and that its menu switch stops and restores that launch. A
 * Robolectric shadow swaps WallpaperManager.getDrawable for a plain blue ColorDrawable. screenOff
 * and menuSwitch are shared steps: the first clears earlier starts so each call reports only its
 * own launch, and the second flips the switch through the popup that menuButton opens.
 */
package com.drarilia.avsantivirus.desklock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.service.ControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.MemoryUtils;

/** The screen going off opens the desk lock while its switch is on (the default). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeskLockTest.Wallpaper.class)
public class DeskLockTest {
    /** The device's wallpaper: one colour. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        @Implementation
        protected Drawable getDrawable() {
            // Returned for every getDrawable call while this shadow is active, whatever the device
            // would hold.
            return new ColorDrawable(Color.BLUE);
        }
    }

    private static Intent screenOff(Application app) {
        // Clearing first means a null result below proves this broadcast started nothing, not that
        // an older start was consumed.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Receivers run on the main looper, so it must idle before the started activity is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void menuSwitch(NewSimpleLockActivity lock, boolean on) {
        lock.menuButton.performClick();
        SwitchCompat onOff = (SwitchCompat) lock.menuPopup.getContentView().findViewById(R.id.switch_btn);
        // The switch must show the opposite state before the change, so each call also checks the
        // state the previous call left.
        assertEquals(!on, onOff.isChecked());
        onOff.setChecked(on);
        // Changing the switch finishes the lock screen.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void screenOffOpensTheDeskLockByDefault_andItsMenuSwitchTurnsItOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Level 40 of scale 100 is what sr_battery_text must show as 40%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.buildService(ControlService.class).create();

        Intent started = screenOff(app);
        assertEquals(NewSimpleLockActivity.class.getName(), started.getComponent().getClassName());
        NewSimpleLockActivity lock = Robolectric.buildActivity(NewSimpleLockActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.common_slide_to_unlock),
                ((TextView) lock.findViewById(R.id.sr_quick_lock)).getText().toString());
        // Only the H:MM or HH:MM start is fixed; the regex leaves any suffix such as AM/PM free.
        assertTrue(((TextView) lock.findViewById(R.id.sr_clock_text)).getText().toString().matches("\\d{1,2}:\\d{2}.*"));
        assertEquals("40%", ((TextView) lock.findViewById(R.id.sr_battery_text)).getText().toString());
        assertEquals(MemoryUtils.getMemoryUsagePercent(app) + "%",
                ((TextView) lock.findViewById(R.id.sr_memory_text)).getText().toString());

        menuSwitch(lock, false);
        // With the switch off, the screen-off broadcast starts no activity.
        assertNull(screenOff(app));

        // Built without the screen-off intent, so the switch is also reached from a plain lock
        // screen, and turned back on here.
        menuSwitch(Robolectric.buildActivity(NewSimpleLockActivity.class).setup().get(), true);
        assertEquals(NewSimpleLockActivity.class.getName(), screenOff(app).getComponent().getClassName());
    }
}
