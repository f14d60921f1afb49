/*
 * Screen where the user turns a persistent shortcut notification on or off and picks which
 * shortcut tiles it offers. onCreate restores the master switch and the selection count from
 * PreferenceStore. It then calls bindToggle for each tile, which wires the tile to its own boolean
 * preference key and restores its selected state. Every change to a tile or to the switch is
 * written to PreferenceStore, and the notification is then cancelled and shown again through
 * ShortcutNotifier. The number of selected tiles is kept both in selectedCount and under
 * "screen_shot_number", and the two are updated together on each tile change.
 */
package com.drarilia.avsantivirus.notificationtoggle.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import unnamed.LauncherAppUtils;
import unnamed.BluetoothUtil;
import unnamed.CameraPermissionActivity;
import unnamed.ClickThrottle;
import unnamed.LogUtils;
import unnamed.PermissionHelper;
import unnamed.PreferenceStore;
import unnamed.ShortcutNotifier;

public class NotificationToggleActivity extends CameraPermissionActivity {
    private PreferenceStore preferences;
    /**
     * Mirrors the "screen_shot_number" preference. It is read once in onCreate and written back
     * after every change, so the field and the stored value stay equal while this screen is open.
     */
    private int selectedCount;
    private TextView countText;
    private TextView linkText;
    /**
     * Shown over the tile area while the master switch is off and made invisible while it is on.
     */
    private View overlay;

    /**
     * Clicks the camera tile in code, so its bindToggle handler runs again with the limit,
     * permission and calendar checks applied to the current state.
     */
    @Override
    protected final void openCamera() {
        findViewById(R.id.t_camera).callOnClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationtoggleactivity);
        // The back control only closes this screen and has no other effect.
        findViewById(R.id.break_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        setStatusBarColor(getResources().getColor(R.color.chart_color_5_5));

        overlay = findViewById(R.id.view_overlay);
        linkText = (TextView) findViewById(R.id.link);
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing, so anti-aliasing is switched back on in the next step.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.getPaint().setAntiAlias(true);
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // ClickThrottle is keyed by view id, and a tap it reports as a duplicate is
                // dropped before the feedback mail is opened.
                if (ClickThrottle.isDuplicate(v.getId()))
                    return;
                LauncherAppUtils.sendFeedbackEmail(NotificationToggleActivity.this);
            }
        });

        countText = (TextView) findViewById(R.id.toggle_number);
        // The placeholder in select_notif_num is filled with the literal range text "4-9".
        countText.setText(getResources().getString(R.string.select_notif_num, "4-9"));

        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.s_enable);
        // The listener is attached before setChecked below, so restoring the stored state can fire
        // it when that state differs from the layout's initial one. The handler then only writes
        // the same value back.
        switchCompat.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Turning the switch on posts the notification through the application context.
                // Turning it off cancels both notification ids, 3154 and 3155.
                if (z) {
                    PreferenceStore.getInstance().putBoolean("screen_shot_switch", true);
                    overlay.setVisibility(View.INVISIBLE);
                    ShortcutNotifier.showNotification(MyApplication.getInstance());
                } else {
                    PreferenceStore.getInstance().putBoolean("screen_shot_switch", false);
                    overlay.setVisibility(View.VISIBLE);
                    ShortcutNotifier.cancelNotification(NotificationToggleActivity.this, 3154);
                    ShortcutNotifier.cancelNotification(NotificationToggleActivity.this, 3155);
                }
            }
        });

        // Must be set before the bindToggle calls below, because both their click handlers and
        // their initial state read this store.
        preferences = PreferenceStore.getInstance();

        //refresh the number of selected before
        selectedCount = preferences.getInt("screen_shot_number", 0);

        // The switch defaults to true, so with nothing stored the screen opens with the switch on,
        // the overlay hidden and the notification posted.
        if (PreferenceStore.getInstance().getBoolean("screen_shot_switch", true)) {
            overlay.setVisibility(View.INVISIBLE);
            switchCompat.setChecked(true);
            ShortcutNotifier.showNotification(MyApplication.getInstance());
        } else {
            overlay.setVisibility(View.VISIBLE);
            switchCompat.setChecked(false);
        }

        // INVISIBLE keeps the Bluetooth tile's space in the layout. The tile is still bound below
        // even when it is hidden.
        if (!BluetoothUtil.isSupported()) {
            findViewById(R.id.t_bluetooth).setVisibility(View.INVISIBLE);
        }

        TextView screenShotToggle = (TextView) findViewById(R.id.t_screenshot);
        // The screenshot tile is shown only on API 21 or later. On older versions it is invisible
        // but still keeps its space and its binding.
        if (Build.VERSION.SDK_INT >= 21) {
            screenShotToggle.setVisibility(View.VISIBLE);
        } else {
            screenShotToggle.setVisibility(View.INVISIBLE);
        }

        // Each tile is bound to its own preference key. The strings are stored verbatim as boolean
        // keys, and selectedCount counts how many of them are true.
        bindToggle(R.id.t_wifi, "com.drarilia.avsantivirus.notification_wifi");
        bindToggle(R.id.t_network, "com.drarilia.avsantivirus.notification_data");
        bindToggle(R.id.t_screenshot, "com.drarilia.avsantivirus.notification_screenshot");
        bindToggle(R.id.t_bluetooth, "com.good.notification_bluetooth");
        bindToggle(R.id.t_camera, "com.drarilia.avsantivirus.notification_camera");
        bindToggle(R.id.t_clock, "com.drarilia.avsantivirus.notification_clock");
        bindToggle(R.id.t_calendar, "com.drarilia.avsantivirus.notification_calendar");
        bindToggle(R.id.t_app, "com.drarilia.avsantivirus.notification_apps");
        bindToggle(R.id.t_file, "com.drarilia.avsantivirus.notification_file");
        bindToggle(R.id.t_browser, "com.drarilia.avsantivirus.notification_browser");
        bindToggle(R.id.t_image, "com.drarilia.avsantivirus.notification_picture");
        bindToggle(R.id.t_weather, "com.drarilia.avsantivirus.notification_weather");
    }

    /**
     * Wires one tile: a tap flips the boolean stored under packageName, adjusts selectedCount to
     * match and refreshes the notification. At the end, the tile's selected state is set from the
     * stored key.
     */
    private void bindToggle(int resId, final String packageName) {
        TextView toggleView = (TextView) findViewById(resId);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ClickThrottle.isDuplicate(v.getId()))
                    return;
                // Deselect path. The count is lowered only while it is above 0, so it can never go
                // negative even if the stored count and the keys disagree.
                if (preferences.getBoolean(packageName, false)) {
                    if (selectedCount > 0) {
                        selectedCount--;
                        preferences.putInt("screen_shot_number", selectedCount);
                    }
                    v.setSelected(false);
                    preferences.putBoolean(packageName, false);
                    // Notification 3155 is cancelled and the notification is then shown again, the
                    // same order the select path uses below.
                    ShortcutNotifier.cancelNotification(NotificationToggleActivity.this, 3155);
                    ShortcutNotifier.showNotification(MyApplication.getInstance());
                } else {
                    // Checks run in order: limit, camera permission, calendar app. A selection is
                    // refused once 9 are selected, as the texts say.
                    if (selectedCount > 8) {
                        // Example: with selectedCount at 9, a tenth tap shows this toast with "9"
                        // and changes nothing. At 8 the tap passes and the count becomes 9.
                        Toast.makeText(NotificationToggleActivity.this,
                                getResources().getString(R.string.toast_select, "9"), Toast.LENGTH_SHORT).show();
                    } else if (packageName.equals("com.drarilia.avsantivirus.notification_camera") &&
                            !PermissionHelper.hasPermission(NotificationToggleActivity.this, Manifest.permission.CAMERA)) {
                        // The tile stays unselected here. openCamera above clicks it again, which
                        // re-enters this handler.
                        requestCameraPermission();
                    } else if (packageName.equals("com.drarilia.avsantivirus.notification_calendar") &&
                            !(isPackageInstalled("com.android.calendar")
                                    || isPackageInstalled("com.google.android.calendar"))) {
                        Toast.makeText(NotificationToggleActivity.this,
                                getResources().getString(R.string.toggle_calendar_warning),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The view, the key and the count are all updated and stored before the
                        // notification is refreshed.
                        v.setSelected(true);
                        preferences.putBoolean(packageName, true);
                        //refresh selectedCount when user keep selecting
                        selectedCount++;
                        preferences.putInt("screen_shot_number", selectedCount);
                        ShortcutNotifier.cancelNotification(NotificationToggleActivity.this, 3155);
                        ShortcutNotifier.showNotification(MyApplication.getInstance());
                    }
                }
            }
        });

        // Keys never written read as false, so tiles start unselected on a fresh install.
        if (preferences.getBoolean(packageName, false)) {
            toggleView.setSelected(true);
        } else {
            toggleView.setSelected(false);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package. The exception is logged
     * and info stays null, so the method returns false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageInfo info = null;
        try {
            info = this.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printDebugStackTrace(e);
        }
        return info != null;
    }
}
