/*
 * Builds the settings screen. onCreate finds each control, seeds the switches and labels from
 * PreferenceStore, LockHelper and BoostHelper, then attaches listeners that write changes back and
 * open the ignore-list, antivirus ignore-list, about and cleanup-history screens. The protection
 * switch writes through LockHelper. The screenshot switch stores its flag and shows or cancels its
 * notification. The boost-notification switch stores push_boost_notify_open and greys out or
 * restores the size row. The size label is first chosen from boost_notification_size and later
 * replaced by whatever text the size dialog reports.
 */
package com.drarilia.avsantivirus.me;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.activity.AntiVirusIgnoreListActivity;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.boost.activity.IgnoreListActivity;

import unnamed.BaseActivity;
import unnamed.BoostHelper;
import unnamed.ClickThrottle;
import unnamed.LockHelper;
import unnamed.NotificationSizeDialog;
import unnamed.PreferenceStore;
import unnamed.ShortcutNotifier;

public class MainSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting);

        setStatusBarColor(getResources().getColor(R.color.ignoreListTitle));

        scanPromptLayout = (LinearLayout)findViewById(R.id.setting_scan_prompt_layout);
        ignoreListLayout = (LinearLayout) findViewById(R.id.setting_ignore_list_layout);
        protectionSwitch = (SwitchCompat) findViewById(R.id.setting_protection_switch);
        screenShotSwitch = (SwitchCompat) findViewById(R.id.screen_shot_switch);
        notifySwitch = (SwitchCompat) findViewById(R.id.notify_switch);
        boostSizeTitle = (TextView) findViewById(R.id.boost_size_title);
        boostSizeValue = (TextView) findViewById(R.id.boost_size_value);
        notifySizeLayout = (LinearLayout) findViewById(R.id.notify_size_layout);
        antiVirusIgnoreLayout = (LinearLayout) findViewById(R.id.setting_anti_virus_ignore_list_layout);

        // installation_time is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds; 6 * 3600 * 1000 is 21,600,000, which stays exact in int arithmetic before
        // being widened to long for the addition.
        long installTime = PreferenceStore.getInstance().getLong("installation_time");
        boolean openLock = PreferenceStore.getInstance().getBoolean("open_lock",true);
        // Shown once six hours have passed since installation and the lock option is on
        if(installTime + 6 * 3600 * 1000 < System.currentTimeMillis() & openLock){
            // Otherwise the prompt keeps the visibility the layout XML gives it; the single &
            // gives the same result as && because both operands are already computed booleans.
            scanPromptLayout.setVisibility(View.VISIBLE);
        }

        // The checked state is set before the listener is attached, so seeding the switch does not
        // call LockHelper.setEnabled; the other two switches follow the same order.
        protectionSwitch.setChecked(LockHelper.isEnabled());
        protectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LockHelper.setEnabled(isChecked);
            }
        });

        boolean screenShotSwitchIsOn = PreferenceStore.getInstance().getBoolean("screen_shot_switch", true);
        screenShotSwitch.setChecked(screenShotSwitchIsOn);
        screenShotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored first in either branch; the notification is shown through the
                // application instance, or cancelled by id 3154 using this activity as context.
                if(isChecked){
                    PreferenceStore.getInstance().putBoolean("screen_shot_switch", true);

                    ShortcutNotifier.showNotification(MyApplication.getInstance());
                }else {
                    PreferenceStore.getInstance().putBoolean("screen_shot_switch", false);

                    ShortcutNotifier.cancelNotification(MainSettingActivity.this, 3154);
                }
            }
        });

        ignoreListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without opening anything when ClickThrottle.isDuplicate reports this
                // view id; the size row and antivirus ignore row use the same guard, but the about
                // and history rows do not.
                if(ClickThrottle.isDuplicate(v.getId())){
                    return;
                }
                Intent intent = new Intent(MainSettingActivity.this, IgnoreListActivity.class);
                startActivity(intent);
            }
        });

        // The initial colours and enabled state of the size row mirror the branches of the
        // listener below, so the row looks the same on opening as after toggling the switch.
        notifySwitch.setChecked(BoostHelper.isPushBoostNotifyEnabled());
        if(BoostHelper.isPushBoostNotifyEnabled()){
            boostSizeValue.setTextColor(getResources().getColor(R.color.setting_ignore_list));
            boostSizeTitle.setTextColor(getResources().getColor(R.color.scan_time));
            notifySizeLayout.setEnabled(true);
        }else{
            boostSizeValue.setTextColor(getResources().getColor(R.color.light_blue));
            boostSizeTitle.setTextColor(getResources().getColor(R.color.light_blue));
            notifySizeLayout.setEnabled(false);
        }
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is stored before any UI change; turning the switch off also
                // removes the notification posted under id 315412 through the system
                // NotificationManager.
                PreferenceStore.getInstance().putBoolean("push_boost_notify_open", isChecked);

                if(isChecked){
                    boostSizeValue.setTextColor(getResources().getColor(R.color.setting_ignore_list));
                    boostSizeTitle.setTextColor(getResources().getColor(R.color.scan_time));
                    notifySizeLayout.setEnabled(true);
                }else{
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(315412);
                    boostSizeValue.setTextColor(getResources().getColor(R.color.light_blue));
                    boostSizeTitle.setTextColor(getResources().getColor(R.color.light_blue));
                    notifySizeLayout.setEnabled(false);
                }
            }
        });

        // 80 is used when nothing is stored. 75, and any value other than 80, 85 or 90, show the
        // plain size_00 string, while those three fill a shared format string with their own
        // label; for example, 85 gives share_text_boost_notify_size with
        // share_text_boost_notify_size02 inserted.
        int notifySize = PreferenceStore.getInstance().getInt("boost_notification_size", 80);

        switch (notifySize){
            case 75:
                boostSizeValue.setText(getResources().getString(R.string.share_text_boost_notify_size_00));
                break;
            case 80:
                boostSizeValue.setText(getResources().getString(R.string.share_text_boost_notify_size, getResources().getString(R.string.share_text_boost_notify_size01)));
                break;
            case 85:
                boostSizeValue.setText(getResources().getString(R.string.share_text_boost_notify_size, getResources().getString(R.string.share_text_boost_notify_size02)));
                break;
            case 90:
                boostSizeValue.setText(getResources().getString(R.string.share_text_boost_notify_size, getResources().getString(R.string.share_text_boost_notify_size03)));
                break;
            default:
                boostSizeValue.setText(getResources().getString(R.string.share_text_boost_notify_size_00));
                break;
        }

        notifySizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isDuplicate(v.getId())){
                    return;
                }
                NotificationSizeDialog dialog = new NotificationSizeDialog(MainSettingActivity.this);
                // The listener only copies the chosen text into the value label, and a tap outside
                // the dialog dismisses it.
                dialog.listener = new NotificationSizeDialog.SizeSelectListener() {
                    @Override
                    public void onTextSelected(String text) {
                        boostSizeValue.setText(text);
                    }
                };
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        antiVirusIgnoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isDuplicate(v.getId())){
                    return;
                }
                Intent intent = new Intent(MainSettingActivity.this, AntiVirusIgnoreListActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.setting_about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainSettingActivity.this, AboutActivity.class));
            }
        });
        findViewById(R.id.setting_history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainSettingActivity.this, CleanDataActivity.class));
            }
        });
    }

    /**
     * These three views are restyled both at startup and from the notify switch listener, and
     * boostSizeValue is also rewritten by the size dialog listener.
     */
    LinearLayout notifySizeLayout;
    TextView boostSizeTitle;
    TextView boostSizeValue;
    private LinearLayout ignoreListLayout;
    private LinearLayout scanPromptLayout;
    private SwitchCompat screenShotSwitch;
    private SwitchCompat protectionSwitch;
    private SwitchCompat notifySwitch;
    private LinearLayout antiVirusIgnoreLayout;
}
