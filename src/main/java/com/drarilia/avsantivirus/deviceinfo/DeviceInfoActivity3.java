/*
 * Builds a scrolling device report of seven sections: system, CPU, storage, sensor, display,
 * network and battery. Each section is a MessageSection of label-value MessageItem rows, and the
 * sections are stacked top to bottom in a LinearLayout. A shared AppEntry holds the header's title
 * and icon; the scroll listener rewrites it to match the section under the top edge, and
 * updateHeader copies it into the header views. The sensor rows wait on the CAMERA permission
 * callbacks. A BatteryReceiver registered in onCreate and unregistered in onDestroy rewrites the
 * charging-status row while the screen lives.
 */
package com.drarilia.avsantivirus.deviceinfo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.FlexibleScrollView;
import com.drarilia.avsantivirus.service.ControlService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEntry;
import unnamed.BaseActivity;
import unnamed.BatteryInfo;
import unnamed.CpuInfo;
import unnamed.DeviceInfo;
import unnamed.DimenUtils;
import unnamed.FormattedSize;
import unnamed.LogUtils;
import unnamed.MessageItem;
import unnamed.MessageSection;
import unnamed.PermissionHelper;
import unnamed.PowerInfo;
import unnamed.ScreenSettings;
import unnamed.SizeFormatter2;
import unnamed.StorageInfo2;

/**
 * Implements PermissionCallback so PermissionHelper can report the CAMERA request made in onCreate
 * through onPermissionsGranted and onPermissionsDenied.
 */
public class DeviceInfoActivity3 extends BaseActivity implements PermissionHelper.PermissionCallback {
    private LinearLayout container;
    private FlexibleScrollView scrollView;

    /**
     * Row lists filled in onCreate and handed to their sections. The rows kept in fields
     * (cpuUsageItem, batteryStatusItem) are later changed in place and announced through the
     * item's listener.
     */
    private ArrayList<MessageItem> systemItems = new ArrayList<>();
    private ArrayList<MessageItem> cpuItems = new ArrayList<>();
    private ArrayList<MessageItem> storageItems = new ArrayList<>();
    private ArrayList<MessageItem> sensorItems = new ArrayList<>();
    private ArrayList<MessageItem> displayItems = new ArrayList<>();
    private ArrayList<MessageItem> networkItems = new ArrayList<>();
    private ArrayList<MessageItem> batteryItems = new ArrayList<>();

    /**
     * The scroll listener picks the header from these sections' rootView position and height.
     * systemGroup is never consulted, so the top area falls back to the default title.
     */
    private MessageSection systemGroup;
    MessageSection cpuGroup;
    MessageSection  storageGroup;
    MessageSection sensorGroup;
    MessageSection displayGroup;
    MessageSection networkGroup;
    MessageSection batteryGroup;

    private ImageView headerImage;
    private TextView headerText;

    /**
     * Stays null when either frequency reading is not positive; the scroll refresh then fails
     * inside its try and only logs.
     */
    MessageItem cpuUsageItem;
    private MessageItem batteryStatusItem;
    private BatteryReceiver batteryReceiver;

    /**
     * 51 dp converted to pixels once. It is both how far past a section's top the scroll must go
     * and the minimum height a section needs to claim the header.
     */
    float threshold = DimenUtils.dpToPx(51.0F);

    /**
     * The default header is the manufacturer name and the device-info icon, restored whenever the
     * scroll is above the CPU section. headerInfo is the mutable copy the scroll listener edits.
     */
    String title;
    Drawable iconDrawable;
    AppEntry headerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info3);
        setStatusBarColor(getResources().getColor(R.color.statusBarColorDp));

        headerImage = (ImageView) findViewById(R.id.app_icon);
        headerText = (TextView) findViewById(R.id.app_name);
        findViewById(R.id.header_sub_title).setVisibility(View.GONE);

        container = (LinearLayout) this.findViewById(R.id.linearContainer);
        scrollView = (FlexibleScrollView) this.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new FlexibleScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int scrollY) {

                // Scroll is measured against section tops, so the branches run from the bottom
                // section upward and the first one whose top plus threshold is passed wins.
                // Example with threshold 102 px and CPU top 600: scrollY 650 keeps the default
                // title, while 750, if still short of storage, selects CPU.
                if (scrollY < (cpuGroup.rootView.getTop() + threshold)) {
                    headerInfo.update(title, iconDrawable);
                } else if (batteryGroup.rootView.getHeight() > threshold
                        && scrollY > (batteryGroup.rootView.getTop() + threshold)) {
                    headerInfo.update(batteryGroup.headerText, getResources().getDrawable(batteryGroup.iconResId));
                } else if (networkGroup.rootView.getHeight() > threshold
                        && scrollY > (networkGroup.rootView.getTop() + threshold)) {
                    headerInfo.update(networkGroup.headerText,
                            getResources().getDrawable(networkGroup.iconResId));
                } else if (displayGroup.rootView.getHeight() > threshold
                        && scrollY > (displayGroup.rootView.getTop() + threshold)) {
                    headerInfo.update(displayGroup.headerText,
                            getResources().getDrawable(displayGroup.iconResId));
                } else if (sensorGroup.rootView.getHeight() > threshold
                        && scrollY > (sensorGroup.rootView.getTop() + threshold)) {
                    headerInfo.update(sensorGroup.headerText,
                            getResources().getDrawable(sensorGroup.iconResId));
                } else if (storageGroup.rootView.getHeight() > threshold
                        && scrollY > (storageGroup.rootView.getTop() + threshold)) {
                    headerInfo.update(storageGroup.headerText,
                            getResources().getDrawable(storageGroup.iconResId));
                } else if (cpuGroup.rootView.getHeight() > threshold
                        && scrollY > (cpuGroup.rootView.getTop() + threshold)) {
                    // Only when the header still shows the storage title, meaning the user has
                    // scrolled back up from storage, is the usage percent re-read and announced.
                    // Any exception, including a null usage row or a zero max frequency, is
                    // logged, and the header still switches.
                    if(headerInfo.appName.equals(storageGroup.headerText)){
                        try {
                            cpuUsageItem.progress = CpuInfo.getCurrentCpuFreq() * 100
                                    / CpuInfo.getMaxCpuFreq();
                            if (cpuUsageItem.listener != null) {
                                try {
                                    cpuUsageItem.listener.onChanged(cpuUsageItem);
                                } catch (Exception ex) {
                                    LogUtils.printDebugStackTrace(ex);
                                }
                            }
                        } catch (Exception ex) {
                            LogUtils.printDebugStackTrace(ex);
                        }
                    }
                    headerInfo.update(cpuGroup.headerText, getResources().getDrawable(cpuGroup.iconResId));
                }

                // Runs after every scroll event, even when no branch changed headerInfo, so the
                // views always mirror it.
                updateHeader();
            }
        });

        title = new DeviceInfo(this).manufacturer;
        iconDrawable = getResources().getDrawable(R.mipmap.ic_deviceinfo);
        // headerInfo must exist before updateHeader runs and before any scroll event, since both
        // read it.
        headerInfo = new AppEntry(title, iconDrawable);
        updateHeader();

        DeviceInfo deviceInfo = new DeviceInfo(this);

        systemItems.add(new MessageItem(getString(R.string.deviceinfo_os_ver), deviceInfo.release));
        systemItems.add(new MessageItem(getString(R.string.deviceinfo_model), deviceInfo.model));
        systemItems.add(new MessageItem(getString(R.string.deviceinfo_imei), deviceInfo.deviceId));
        systemItems.add(new MessageItem(getString(R.string.deviceinfo_product), deviceInfo.product));

        cpuItems.add(new MessageItem(getString(R.string.deviceinfo_cpu_cores), "" + CpuInfo.getCoreCount()));
        cpuItems.add(new MessageItem(getString(R.string.deviceinfo_cpu_min), CpuInfo.getMinCpuFreq() + "MHz"));

        int max = CpuInfo.getMaxCpuFreq();
        int cur = CpuInfo.getCurrentCpuFreq();
        cpuItems.add(new MessageItem(getString(R.string.deviceinfo_cpu_max), max + "MHz"));
        // Gives an integer percent of max: cur 1200 and max 2400 give 50. Requiring both values to
        // be positive keeps a zero max from being the divisor and leaves the row out otherwise.
        if (max > 0 && cur > 0) {
            cpuUsageItem = new MessageItem(getString(R.string.deviceinfo_cpu_usage),
            		cur + "MHz", cur * 100 / max);
            cpuItems.add(cpuUsageItem);
        }

        StorageInfo2 storageInfo = new StorageInfo2(this);

        FormattedSize totalSize = SizeFormatter2.format(
                MyApplication.getInstance(), storageInfo.totalInternal);
        // Used space is total minus available, and the long is multiplied by 100 before dividing.
        // Example: 64 GB total with 16 GB free gives 48 GB used and a progress of 75.
        long usedSize = storageInfo.totalInternal - storageInfo.availableInternal;
        // When nothing is used, including a zero total, the row shows only the total, so no
        // progress is set and no division by zero occurs.
        if (usedSize > 0) {
            FormattedSize useSize = SizeFormatter2.format(this, usedSize);
            storageItems.add(new MessageItem(
                    getString(R.string.deviceinfo_storage_internal),
                    totalSize.value + totalSize.unit,
                    getString(R.string.deviceinfo_storage_internal_used),
                    useSize.value + useSize.unit,
                    (int) ((usedSize * 100) / storageInfo.totalInternal)));
        } else {
            storageItems.add(new MessageItem(
                    getString(R.string.deviceinfo_storage_internal),
                    totalSize.value + totalSize.unit));
        }

        totalSize = SizeFormatter2.format(MyApplication.getInstance(),
                storageInfo.totalExternal);
        // Same split for external storage; if both external totals are zero, the short row is
        // used.
        usedSize = storageInfo.totalExternal - storageInfo.availableExternal;
        if (usedSize > 0) {
            FormattedSize useSize = SizeFormatter2.format(this, usedSize);
            storageItems.add(new MessageItem(
                    getString(R.string.deviceinfo_storage_external),
                    totalSize.value + totalSize.unit,
                    getString(R.string.deviceinfo_storage_internal_used),
                    useSize.value + useSize.unit,
                    (int) ((usedSize * 100) / storageInfo.totalExternal)));
        } else {
            storageItems.add(new MessageItem(
                    getString(R.string.deviceinfo_storage_external),
                    totalSize.value + totalSize.unit));
        }

        // Sensor rows are filled only while CAMERA is granted. Without it they stay empty until
        // the permission arrives through onPermissionsGranted or onRequestPermissionsResult.
        if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            refreshSensorPower();
        } else {
            // Request code 123 goes to onRequestPermissionsResult, which checks the permission
            // itself rather than the code.
            PermissionHelper.requestPermissions(this,
                    getResources().getString(R.string.permission_rationale_camera),
                    123, new String[]{Manifest.permission.CAMERA});
        }

        // Resolution is written height first, as screenHeight*screenWidth.
        displayItems.add(new MessageItem(getString(R.string.deviceinfo_resolution), deviceInfo.screenHeight + "*"
                + deviceInfo.screenWidth));
        displayItems.add(new MessageItem("DPI", deviceInfo.densityBucket));
        // The brightness row appears only for positive readings.
        if (deviceInfo.brightness > 0) {
            displayItems.add(new MessageItem(getString(R.string.deviceinfo_brightness), "" + deviceInfo.brightness));
        }
        displayItems.add(new MessageItem(getString(R.string.deviceinfo_multitouch), "" + deviceInfo.multitouch));

        networkItems.add(new MessageItem(getString(R.string.deviceinfo_wlan),
                deviceInfo.wifiEnabled ? getString(R.string.deviceinfo_enabled) : getString(R.string.deviceinfo_disabled)));
        networkItems.add(new MessageItem(getString(R.string.deviceinfo_mac), deviceInfo.macAddress));

        networkItems.add(new MessageItem(getString(R.string.deviceinfo_gps),
                ScreenSettings.isGpsEnabled() ? getString(R.string.deviceinfo_gps_on) : getString(R.string.deviceinfo_gps_off)));

        BatteryInfo batteryInfo = new BatteryInfo(this);

        batteryItems.add(new MessageItem(getString(R.string.deviceinfo_technology), batteryInfo.status));
        batteryItems.add(new MessageItem(getString(R.string.deviceinfo_capacity), batteryInfo.level + "%"));
        batteryItems.add(new MessageItem(getString(R.string.deviceinfo_graphics_memory), CpuInfo.getCpuModel() + "GB"));
        batteryItems.add(new MessageItem(getString(R.string.deviceinfo_health), "" + batteryInfo.health));
        batteryItems.add(new MessageItem(getString(R.string.deviceinfo_current), "" + batteryInfo.voltage));
        // The initial charging text comes from ControlService's static flag; BatteryReceiver
        // replaces it when a battery broadcast arrives.
        String batteryStatusString = ControlService.isCharging ? getString(R.string.deviceinfo_battery_is_charge) : getString(R.string.deviceinfo_battery_no_charge);
        // Kept in a field so BatteryReceiver can change its message in place.
        batteryStatusItem = new MessageItem(getString(R.string.deviceinfo_capacity), batteryStatusString);
        batteryItems.add(batteryStatusItem);
        batteryItems.add(new MessageItem(getString(R.string.deviceinfo_temperature), batteryInfo.temperature));

        // Sections are added in index order 0 to 6, so each later one sits lower. The scroll
        // listener's bottom-up checks rely on that order.
        systemGroup = new MessageSection(this, container, systemItems, 0);
        container.addView(systemGroup.rootView);

        cpuGroup = new MessageSection(this, container, cpuItems, 1);
        container.addView(cpuGroup.rootView);

        storageGroup = new MessageSection(this, container, storageItems, 2);
        container.addView(storageGroup.rootView);

        sensorGroup = new MessageSection(this, container, sensorItems, 3);
        container.addView(sensorGroup.rootView);

        displayGroup = new MessageSection(this, container, displayItems, 4);
        container.addView(displayGroup.rootView);

        networkGroup = new MessageSection(this, container, networkItems, 5);
        container.addView(networkGroup.rootView);

        batteryGroup = new MessageSection(this, container, batteryItems, 6);
        container.addView(batteryGroup.rootView);

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away. Registration must come after batteryStatusItem exists because the receiver
        // writes to it. Failures here are swallowed, leaving the status row at its initial text.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            batteryReceiver = new BatteryReceiver();
            this.registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception ex) {

        }
    }

    /**
     * Copies headerInfo's icon and appName into the header views; call it after each change to
     * headerInfo.
     */
    final void updateHeader() {

        headerImage.setImageDrawable(headerInfo.icon);
        headerText.setText(headerInfo.appName);
    }

    /**
     * Each call appends two rows, charge power and discharge power. Each value is parsed, divided
     * by 1,000,000 and suffixed with w.
     */
    private void refreshSensorPower(){
        // sensor
        float f = PowerInfo.parsePowerValue(PowerInfo.readChargePower()) / 1000000;

        sensorItems.add(new MessageItem(getString(R.string.deviceinfo_charge_power), f
                + "w"));

        f = PowerInfo.parsePowerValue(PowerInfo.readDischargePower()) / 1000000;
        sensorItems.add(new MessageItem(getString(R.string.deviceinfo_discharge_power),
                f + "w"));
    }

    /**
     * Called by PermissionHelper when CAMERA is granted after the request from onCreate.
     */
    @Override
    public final void onPermissionsGranted() {
        refreshSensorPower();
    }

    /**
     * Denial leaves the sensor section with no rows.
     */
    @Override
    public final void onPermissionsDenied(List<String> deniedPermissions) {

    }

    /**
     * Forwards to the superclass first, then fills the sensor rows if CAMERA is now held, whatever
     * the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            refreshSensorPower();
        }
    }

    /**
     * Unregistering stops broadcasts from reaching a receiver that writes to this activity's rows.
     * The catch covers a receiver that never finished registering, since the field is set before
     * registerReceiver runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (batteryReceiver != null)
                this.unregisterReceiver(batteryReceiver);
        } catch (Exception ex) {
            LogUtils.printDebugStackTrace(ex);
        }
    }

    /**
     * Turns battery broadcasts into the text of batteryStatusItem; the three flags keep the last
     * decoded values.
     */
    final class BatteryReceiver extends BroadcastReceiver {
        public boolean charging = false;
        public boolean usbPlugged = false;
        public boolean acPlugged = false;

        @Override
        public final void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED: {
                    final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL;

                    final int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    usbPlugged = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
                    acPlugged = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

                    // Later lines override earlier ones: USB or AC plug text replaces the generic
                    // charging text, then "not charging" wins over both. Example: status FULL on
                    // AC gives the AC text, while status discharging with USB plugged ends as "not
                    // charging". The plug default of -1 matches neither type.
                    String batteryStatusString = charging ? getString(R.string.deviceinfo_battery_is_charge) : getString(R.string.deviceinfo_battery_no_charge);
                    batteryStatusString = usbPlugged ? getString(R.string.deviceinfo_battery_is_charge_usb) : batteryStatusString;
                    batteryStatusString = acPlugged ? getString(R.string.deviceinfo_battery_is_charge_ac) : batteryStatusString;
                    batteryStatusString = charging ? batteryStatusString : getString(R.string.deviceinfo_battery_no_charge);

                    // The item is changed in place, and its listener, when set, is told so its
                    // view can refresh.
                    MessageItem statusItem = batteryStatusItem;
                    statusItem.message = batteryStatusString;
                    if (statusItem.listener != null) {
                        statusItem.listener.onChanged(statusItem);
                    }

                }
                break;
                // A power disconnection is received but leaves the row unchanged.
                case Intent.ACTION_POWER_DISCONNECTED:

                    break;
            }
        }
    }
}
