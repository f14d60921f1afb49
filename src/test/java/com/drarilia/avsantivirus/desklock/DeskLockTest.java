package com.drarilia.avsantivirus.desklock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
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

import unnamed.LockSettings;

/** The screen going off opens the desk lock while its switch is on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeskLockTest.Wallpaper.class)
public class DeskLockTest {
    /** The device's wallpaper: one colour. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return new ColorDrawable(Color.BLUE);
        }
    }

    @Test
    public void screenOffOpensTheDeskLockOnlyWhenItIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.buildService(ControlService.class).create();
        shadowOf(app).clearNextStartedActivities();
        LockSettings.setEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        LockSettings.setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewSimpleLockActivity.class.getName(), started.getComponent().getClassName());
        NewSimpleLockActivity lock = Robolectric.buildActivity(NewSimpleLockActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.common_slide_to_unlock),
                ((TextView) lock.findViewById(R.id.sr_quick_lock)).getText().toString());
    }
}
