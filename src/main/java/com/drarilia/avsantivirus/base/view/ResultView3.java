/*
 * Builds a scrolling result screen from one inflated layout of cards and wires each card to open a
 * feature screen, most of them finishing the host Activity afterwards, so the Context given to the
 * constructor must be an Activity. After construction, callers pick which cards appear through
 * showStatusPage, showBatteryInfo, showCpuInfo or showMainCards; each toggles card visibility and
 * fills its card with device readings. showStatusPage animates three ResultProgressView rings
 * together through their sweepAngle property. A rate card appears only while the stored
 * "rate_is_open" flag is unset, and its button sets that flag before opening the store page and
 * showing a timed gesture toast.
 */
package com.drarilia.avsantivirus.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.activity.AntiVirusScanActivity;
import com.drarilia.avsantivirus.applock.activity.ApplockMainActivity;
import com.drarilia.avsantivirus.applock.service.LoadAppListService;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.tools.AppEventsHelper;
import com.drarilia.avsantivirus.battery.activity.BatteryListActivity;
import com.drarilia.avsantivirus.bigfile.activity.BigFilesSDKActivity;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;
import com.drarilia.avsantivirus.cooler.activity.CoolerListActivity;
import com.drarilia.avsantivirus.desktopshortcut.activity.DesktopSettingActivity;
import com.drarilia.avsantivirus.deviceinfo.DeviceInfoActivity3;
import com.drarilia.avsantivirus.deviceinfo.view.ItemLinearLayout2;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;
import com.drarilia.avsantivirus.junk.view.CustomFontTextView;
import com.drarilia.avsantivirus.notification.JunkOk8Yanjun;
import com.drarilia.avsantivirus.notification.activity.NotificationGuideActivity;
import com.drarilia.avsantivirus.notification.activity.NotificationListActivity;
import com.drarilia.avsantivirus.service.ControlService;
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LauncherAppUtils;
import unnamed.BatteryInfo;
import unnamed.ClickThrottle;
import unnamed.CpuInfo;
import unnamed.DeviceUtils2;
import unnamed.ErrorLogger;
import unnamed.ExpandableScrollView;
import unnamed.LogUtils;
import unnamed.MemoryUtils;
import unnamed.PowerInfo;
import unnamed.PreferenceStore;
import unnamed.StorageInfo;

public class ResultView3 extends ExpandableScrollView {

    /**
     * Constructor context, cast to Activity by the card listeners so they can finish the screen
     * after starting another one.
     */
    private Context context;
    /**
     * Wrapper inside the inflated layout; setMoreView replaces its content with one
     * caller-supplied view.
     */
    private LinearLayout contentContainer;

    private LinearLayout similarCard;

    private LinearLayout bigFilesCard;

    private LinearLayout deviceInfoCard;

    private View memoryStatusView;
    private View mainCardOne;
    private View mainCardTwo;
    private View cpuStatusView;
    private View batteryStatusView;

    private View cpuStatusDivider;
    private View batteryStatusDivider;

    private TextView memoryText;
    private TextView storageText;
    private TextView temperatureText;
    /**
     * Rings animated together by showStatusPage, each arc sweeping 3.6 degrees per percent point.
     */
    private ResultProgressView memoryProgress;
    private ResultProgressView storageProgress;
    private ResultProgressView temperatureProgress;

    public LinearLayout rateContainer, shareContainer;
    public TextView rateText, shareText;
    public View rateDivider, shareDivider;

    /**
     * Assigned only when the rate flag is unset, so it stays null once the rate button has been
     * pressed on an earlier screen.
     */
    private LinearLayout rateCard;

    private ImageView memoryIcon;

    private ImageView storageIcon;
    private TextView memoryLabel;
    private TextView storageLabel;
    private TextView temperatureLabel;
    private TextView cpuLabel;
    private Animation textAnimation;
    private CustomFontTextView headlineText;
    public LinearLayout extraCard;
    public View extraDivider;

    private TextView cleanButton;

    public LinearLayout notificationCard;
    public View notificationDivider;
    private LinearLayout batteryCard;
    /**
     * Five icon slots filled by the constructor in a fixed order: card one, card two, card two
     * speed, battery temperature, CPU status.
     */
    public ImageView[] iconViews = new ImageView[5];
    private LinearLayout coolerCard;
    private LinearLayout boostCard;
    private LinearLayout junkCard;
    public LinearLayout antivirusCard;
    private LinearLayout batteryMoreContainer;
    /**
     * SIM country code read by showStatusPage; it starts empty, so if the lookup throws on the
     * first call the Celsius branch is taken.
     */
    private String countryCode = "";

    public ResultView3(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Inflating with attachToRoot true adds the layout under this view, which is why the
        // findViewById calls that follow, made on this view, reach the cards.
        android.view.LayoutInflater layoutinflater = (android.view.LayoutInflater) getContext().getSystemService("layout_inflater");
        contentContainer = (LinearLayout) ((View) layoutinflater.inflate(
                R.layout.view_more_card_container, this, true))
                .findViewById(R.id.tap_more_content_wrapper);
        similarCard = (LinearLayout) findViewById(R.id.similar_card_view);
        bigFilesCard = (LinearLayout) findViewById(R.id.bigfiles_card_view);
        deviceInfoCard = (LinearLayout) findViewById(R.id.device_info_card_view);
        memoryStatusView = (View) findViewById(R.id.memory_status_card_view);
        mainCardOne = (View) findViewById(R.id.phone_info_card_view);
        mainCardTwo = (View) findViewById(R.id.wifi_info_card_view);
        cpuStatusView = (View) findViewById(R.id.cpu_status_card_view);
        batteryStatusView = (View) findViewById(R.id.battery_status_card_view);

        cpuStatusDivider = (View) findViewById(R.id.cpu_status_divider);
        batteryStatusDivider = (View) findViewById(R.id.battery_status_divider);

        memoryText = (TextView) findViewById(R.id.memory_percent);
        storageText = (TextView) findViewById(R.id.storage_percent);
        temperatureText = (TextView) findViewById(R.id.temperature_percent);
        memoryProgress = (ResultProgressView) findViewById(R.id.memory_status_progress);
        storageProgress = (ResultProgressView) findViewById(R.id.storage_status_progress);
        temperatureProgress = (ResultProgressView) findViewById(R.id.temperature_status_progress);

        rateContainer = (LinearLayout) findViewById(R.id.rate_container);
        rateText = (TextView) findViewById(R.id.rate_text);
        rateDivider = (View) findViewById(R.id.rate_divider);
        shareContainer = (LinearLayout) findViewById(R.id.share_container);
        shareText = (TextView) findViewById(R.id.share_text);
        shareDivider = (View) findViewById(R.id.share_divider);
        // The card is made visible only while rate_is_open is false; pressing its button sets the
        // flag, so the card does not come back on later screens.
        if (!PreferenceStore.getInstance().getBoolean("rate_is_open", false)) {
            rateCard = (LinearLayout) findViewById(R.id.rate_card_view);
            rateCard.setVisibility(View.VISIBLE);
            ((MaterialRippleLayoutNowShrink) rateCard.findViewById(R.id.rate_button)).setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    AppEventsHelper.INSTANCE.logEvent("btn_click_rate_us");
                    try {

                        // Stored before any launch attempt, so even a failed store launch keeps
                        // the card from returning next time.
                        PreferenceStore.getInstance().putBoolean("rate_is_open", true);
                        try {
                            // First attempt sends a VIEW intent for the share URL to the store app
                            // package; if that app is missing, startActivity throws and the catch
                            // below retries without a package.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri
                                    .parse(DeviceUtils2.getShareUrl(context
                                            .getApplicationContext())));
                            intent.setFlags(0x10000000);
                            intent.setPackage("com.android.vending");
                            context.startActivity(intent);
                            // Once the store page is launched, a full-screen toast containing an
                            // animated hand icon is built to show over it.
                            View view2 = LayoutInflater.from(context).inflate(R.layout.view_toast_tip_rate, null);

                            ((FrameLayout) view2.findViewById(R.id.fl_gesture)).setLayoutParams(
                                    new FrameLayout.LayoutParams(DeviceUtils2.getScreenWidth(MyApplication
                                            .getInstance()), DeviceUtils2
                                            .getScreenHeight(MyApplication.getInstance())));
                            final ImageView iconView = (ImageView) view2.findViewById(R.id.toast_hand_icon);// 手势图标
                            // Moves the hand icon up by 150 dp; with repeat count 4 the move plays
                            // five times at one second each, the icon shown at start and hidden
                            // only after the last run.
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iconView, "TranslationY",
                                    new float[]{0, -dpToPx(150)});
                            objectAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    iconView.setVisibility(View.VISIBLE);
                                }
                            });

                            objectAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    iconView.setVisibility(View.GONE);
                                }
                            });
                            objectAnimator.setRepeatCount(4);
                            objectAnimator.setDuration(1000);
                            final Toast toast = new Toast(context);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(view2);
                            toast.setGravity(Gravity.CENTER, 0, 0);

                            toast.getView().setSystemUiVisibility(1024);

                            // 每三秒显示
                            final Timer timer = new Timer();
                            // Shows the toast at 0 ms and again at 3000 ms; the repeating timer
                            // keeps firing every 3 seconds until the timer below cancels it.
                            timer.schedule(new TimerTask() {
                                public final void run() {
                                    toast.show();
                                }
                            }, 0, 3000);
                            // At 4000 ms this cancels both the toast and the repeating timer, so
                            // the toast is shown exactly twice.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                    timer.cancel();
                                }
                            }, 4000);
                            objectAnimator.start();
                        } catch (Exception e) {
                            // Play Store not available: open the page with any viewer
                            Uri uri = Uri.parse(DeviceUtils2.getShareUrl(context.getApplicationContext()));
                            // Fallback with the same URL and no target package, so any app able to
                            // view it may open it; a failure here is only logged.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(uri);
                            intent.setFlags(0x10000000);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e1) {
                                try {
                                    ErrorLogger.logException(e1);
                                } catch (Exception e2) {
                                }
                            }
                        }
                        // Reached after either the store launch or the fallback, so the card hides
                        // even when both launches failed; only an exception outside the inner try,
                        // such as from storing the flag, skips it.
                        rateCard.setVisibility(View.GONE);

                    } catch (Exception e) {
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception e1) {
                        }
                    }

                }

            });
        }

        // ClickThrottle drops a repeat tap on the same view id, so a fast double tap starts
        // SimilarSDKActivity once; this Activity then finishes.
        similarCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    Intent intent = new Intent(context, SimilarSDKActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }
            }
        });

        bigFilesCard.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    Intent intent = new Intent(context, BigFilesSDKActivity.class);
                    intent.putExtra("formmain", true);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }
            }

        });

        memoryIcon = (ImageView) findViewById(R.id.memory_status_icon);
        storageIcon = (ImageView) findViewById(R.id.storage_status_icon);
        memoryLabel = (TextView) findViewById(R.id.memory_progress_label);
        storageLabel = (TextView) findViewById(R.id.storage_progress_label);

        temperatureLabel = (TextView) findViewById(R.id.temperature_progress_label);
        cpuLabel = (TextView) findViewById(R.id.cpu_progress_label);
        headlineText = (CustomFontTextView) findViewById(R.id.result_headline_text);
        extraCard = (LinearLayout) findViewById(R.id.more_file_card_view);
        extraDivider = (View) findViewById(R.id.more_file_card_divider);
        cleanButton = (TextView) findViewById(R.id.btn_clean_now);
        // A touch listener rather than a click listener: a press plays one animation, a release
        // plays another, and only the end of the release animation launches anything. Returning
        // true consumes every event, so no click is ever delivered to this button.
        cleanButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {
                // Action 0 is MotionEvent.ACTION_DOWN; the press animation is loaded again on
                // every press.
                if (motionevent.getAction() == 0) {
                    textAnimation = AnimationUtils.loadAnimation(
                            context, R.anim.huanxiang);
                    cleanButton.startAnimation(textAnimation);
                }

                // Action 1 is ACTION_UP; a gesture that ends without an up event, such as a
                // cancel, never starts the release animation, so nothing launches.
                if (motionevent.getAction() == 1) {
                    textAnimation = AnimationUtils.loadAnimation(context, R.anim.huanxianged);
                    textAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(
                                        Animation animation) {
                                    // The throttle check runs when the animation ends, then
                                    // LoadAppListService is started before ApplockMainActivity
                                    // opens and this Activity finishes.
                                    if (!ClickThrottle.isDuplicate(cleanButton.getId())) {
                                        context.startService(new Intent(context, LoadAppListService.class));
                                        Intent intent = new Intent(context, ApplockMainActivity.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(
                                        Animation animation) {

                                }

                            });
                    cleanButton.startAnimation(textAnimation);
                }

                motionevent.getAction();
                return true;
            }

        });
        // The index order here fixes what each iconViews slot refers to for outside code.
        iconViews[0] = (ImageView) findViewById(R.id.main_card_one_icon);
        iconViews[1] = (ImageView) findViewById(R.id.main_card_two_icon);
        iconViews[2] = (ImageView) findViewById(R.id.main_card_two_icon_speed);
        iconViews[3] = (ImageView) findViewById(R.id.battter_temperature_icon);
        iconViews[4] = (ImageView) findViewById(R.id.cpu_status_icon);

        notificationCard = (LinearLayout) findViewById(R.id.notification_more_file_card_view);
        notificationDivider = (View) findViewById(R.id.notification_more_file_card_divider);
        // Routes by state: with notification listener access and the cleaner switch on, it opens
        // NotificationListActivity; with access but the switch off, the guide with
        // from=menu_notification; without access, the guide with no extra. Each path finishes the
        // host Activity, and any exception is only logged.
        notificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (JunkOk8Yanjun.isNotificationListenerEnabled(getContext().getApplicationContext())) {
                        if (PreferenceStore.getInstance().getBoolean("notification_cleaner_switch_key", false)) {
                            getContext().startActivity(new Intent(getContext().getApplicationContext(), NotificationListActivity.class));
                            ((Activity) context).finish();
                        } else {
                            Intent intent = new Intent(getContext().getApplicationContext(), NotificationGuideActivity.class);
                            intent.putExtra("from", "menu_notification");
                            getContext().startActivity(intent);
                            ((Activity) context).finish();
                        }
                    } else {

                        getContext().startActivity(new Intent(getContext().getApplicationContext(), NotificationGuideActivity.class));
                        ((Activity) context).finish();
                    }

                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception e1) {
                    }
                }
            }
        });

        // Unlike the other cards, this one opens DesktopSettingActivity without finishing the host
        // Activity, so going back returns to this screen.
        findViewById(R.id.feed_account_remove_ad_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到桌面设置页
                Intent intent = new Intent(context, DesktopSettingActivity.class);
                context.startActivity(intent);
            }
        });

        batteryCard = (LinearLayout) findViewById(R.id.battery_card_view);
        coolerCard = (LinearLayout) findViewById(R.id.cooler_card_view);
        boostCard = (LinearLayout) findViewById(R.id.boost_card_view);
        junkCard = (LinearLayout) findViewById(R.id.junkclean_card_view);
        antivirusCard = (LinearLayout) findViewById(R.id.antivirus_card_view);
        batteryMoreContainer = (LinearLayout) findViewById(R.id.main_card_more);
        // The battery, cooler, boost, junk and antivirus cards each open their screen and then
        // finish this Activity, without the ClickThrottle guard that the similar, big-files and
        // device info cards use.
        batteryCard.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                BatteryListActivity.start((Activity) context);
                ((Activity) context).finish();
            }

        });

        coolerCard.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                CoolerListActivity.start((Activity) context);
                ((Activity) context).finish();

            }
        });

        boostCard.setOnClickListener(new OnClickListener() {

            public final void onClick(View view) {
                BoostScanActivity.start(context);
                ((Activity) context).finish();

            }
        });

        junkCard.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                JunkScanSDKActivity.launch((Activity) context);
                ((Activity) context).finish();
            }

        });

        antivirusCard.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent(context,
                        AntiVirusScanActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });
    }

    /**
     * Sets up the status layout: shows the device info and memory status cards, hides boost, main
     * and file cards, fills the three value texts, then animates their rings from zero.
     */
    public final void showStatusPage() {
        boostCard.setVisibility(GONE);
        deviceInfoCard.setVisibility(VISIBLE);
        memoryStatusView.setVisibility(VISIBLE);
        mainCardOne.setVisibility(GONE);
        mainCardTwo.setVisibility(GONE);
        similarCard.setVisibility(GONE);
        bigFilesCard.setVisibility(GONE);


        int temperatureValue = 50;
        // Usage percent divided by ten; kept as a float so the fraction survives until the cast
        // below.
        float memoryLowValue = MemoryUtils.getMemoryUsagePercent(context.getApplicationContext()) / 10.0F;//因为是返回型有可能有小数
        // The shown memory value is 50 plus a tenth of measured usage, so usage from 0 to 100 maps
        // to 50 to 60: usage 42 gives 50 + 4.2 = 54.2, cast to 54.
        int memoryValue = (int) (temperatureValue + memoryLowValue);
        // Stays 0 if the storage reading throws; the storage text then keeps its layout value
        // while its ring animates to an empty arc.
        int storageValue = 0;
        memoryText.setText(memoryValue + "%");
        try {
            StorageInfo storageInfo = new StorageInfo();
            long sdTotalSize = storageInfo.getTotalSize();
            long sdUsedSize = storageInfo.getUsedSize();
            // The float cast avoids integer division: 48 used of 64 total gives 75.0, shown as
            // 75%.
            float percentage = (float) sdUsedSize / sdTotalSize * 100;
            storageValue = (int) percentage;
            storageText.setText(storageValue + "%");
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }

        // Battery temperature in whole degrees Celsius, truncated: 31.7 becomes 31.
        int tempLow = (int) getBatteryTemperature();
        int cpuValue = new Random().nextInt(2);
        // The shown temperature adds 6 plus a random 0 or 1 to the battery reading: a battery at
        // 31 shows 37 or 38.
        int temperateValue = 6 + cpuValue + tempLow;
        //获取SIM卡国家代码
        try {
            countryCode = LauncherAppUtils.getSimCountryCode(MyApplication.getContext());
        } catch (Exception e) {
            try {
                ErrorLogger.log("getCountryZipCode");
            } catch (Exception exception2) {
            }
            try {
                ErrorLogger.logException(e);
            } catch (Exception exception3) {
            }
        }
        float temperatureValueFinal = 0;
        // Only the code "US" switches to Fahrenheit: 37 gives 32 + 66.6 = 98.6, cast to 98℉. Any
        // other code, including the empty default, shows Celsius.
        if (countryCode.equals("US")) {
            temperatureValueFinal = 32 + temperateValue * 1.8f;
            temperatureText.setText((int) (temperatureValueFinal) + "℉");
        } else {
            temperatureText.setText(temperateValue + "℃" + "");
        }
        // Set here rather than in the constructor, so the device info card responds to taps only
        // after this method has run.
        deviceInfoCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    Intent intent = new Intent(context, DeviceInfoActivity3.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });

        // End angles are 3.6 degrees per unit: memory 54 gives 194.4 degrees. The temperature ring
        // uses the Celsius number as if it were a percent, so 37 gives 133.2 degrees even when the
        // text shows Fahrenheit.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(memoryProgress, "sweepAngle", new float[]{0, 360.0F * memoryValue / 100.0F});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(storageProgress, "sweepAngle", new float[]{0, 360.0F * storageValue / 100.0F});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(temperatureProgress, "sweepAngle", new float[]{0, 360.0F * temperateValue / 100.0F});
        AnimatorSet as = new AnimatorSet();
        as.playTogether(anim1, anim2, anim3);
        as.start();
    }

    //测量电池温度
    public final float getBatteryTemperature() {
        Intent batteryIntent = getBatteryStatusIntent();
        int temp = batteryIntent.getIntExtra("temperature", 0);
        return (float) (temp / 10.0);
    }

    /**
     * Registering a null receiver registers nothing and returns the last sticky battery-changed
     * broadcast, which carries the current battery extras.
     */
    private Intent getBatteryStatusIntent() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return MyApplication.getInstance().registerReceiver(null, ifilter);
    }

    /**
     * Swaps the battery card for the battery status block, hides the CPU block, and fills eight
     * rows from BatteryInfo, PowerInfo and the static ControlService flags.
     */
    public final void showBatteryInfo() {
        batteryCard.setVisibility(View.GONE);
        batteryStatusView.setVisibility(View.VISIBLE);
        batteryStatusDivider.setVisibility(View.VISIBLE);
        cpuStatusView.setVisibility(View.GONE);
        cpuStatusDivider.setVisibility(View.GONE);

        ItemLinearLayout2 dd1 = (ItemLinearLayout2) findViewById(R.id.battery_level);
        ItemLinearLayout2 dd2 = (ItemLinearLayout2) findViewById(R.id.battery_charging_status);
        ItemLinearLayout2 dd3 = (ItemLinearLayout2) findViewById(R.id.charging_rate);
        ItemLinearLayout2 dd4 = (ItemLinearLayout2) findViewById(R.id.discharging_rate);
        ItemLinearLayout2 dd5 = (ItemLinearLayout2) findViewById(R.id.battery_temperature);
        ItemLinearLayout2 dd6 = (ItemLinearLayout2) findViewById(R.id.battery_charging_source);
        ItemLinearLayout2 dd7 = (ItemLinearLayout2) findViewById(R.id.battery_voltage);
        ItemLinearLayout2 dd0 = (ItemLinearLayout2) findViewById(R.id.battery_type);


        BatteryInfo batteryInfo = new BatteryInfo(MyApplication.getInstance());
        dd1.setNameS(getResources().getString(R.string.battery_remaining_power));
        dd1.setDescribe(batteryInfo.remainingPower);
        dd2.setNameS(getResources().getString(R.string.battery_level));
        dd2.setDescribe(batteryInfo.level + "%");
        dd3.setNameS(getResources().getString(R.string.battery_charging_rate));
        // The parsed power reading is divided by one million before W is appended: a reading of
        // 5,000,000 shows 5.0W.
        dd3.setDescribe(PowerInfo.parsePowerValue(PowerInfo.readChargePower()) / 1000000f + "W");
        dd4.setNameS(getResources().getString(R.string.battery_prompt_voltage));
        dd4.setDescribe(batteryInfo.promptVoltage + "");
        dd5.setNameS(getResources().getString(R.string.battery_battery_temperature));
        dd5.setDescribe(batteryInfo.temperature + "");
        dd6.setNameS(getResources().getString(R.string.battery_charging_status));
        // Charging state comes from the static ControlService.isCharging flag, not from the
        // BatteryInfo created above.
        if (ControlService.isCharging) {
            dd6.setDescribe(getResources().getString(R.string.battery_charging));
        } else {
            dd6.setDescribe(getResources().getString(R.string.battery_dischaging));
        }
        dd7.setNameS(getResources().getString(R.string.battery_charging_source));

        // If both the USB and AC flags are set, the AC text wins because it is written last; if
        // neither is set, the row keeps whatever description it already had.
        if (ControlService.isUsbPlugged) {
            dd7.setDescribe(getResources().getString(R.string.battery_charging_source_usb));
        }

        if (ControlService.isAcPlugged) {
            dd7.setDescribe(getResources().getString(R.string.battery_charging_source_android));
        }

        dd0.setNameS(getResources().getString(R.string.battery_voltage));
        dd0.setDescribe(batteryInfo.voltage);
    }

    /**
     * Each call appends one more view without clearing the container, so repeated calls stack
     * their views.
     */
    public void setBatteryMore(View view) {
        batteryMoreContainer.setVisibility(View.VISIBLE);
        batteryMoreContainer.addView(view);
    }

    /**
     * Hides the cooler, main, file and battery blocks, shows the CPU block, and fills CPU name,
     * core count and a frequency range such as 300MHz-2000MHz.
     */
    public final void showCpuInfo() {
        coolerCard.setVisibility(GONE);
        mainCardOne.setVisibility(GONE);
        mainCardTwo.setVisibility(GONE);
        similarCard.setVisibility(GONE);
        bigFilesCard.setVisibility(GONE);
        batteryStatusView.setVisibility(View.GONE);
        batteryStatusDivider.setVisibility(View.GONE);
        cpuStatusView.setVisibility(View.VISIBLE);
        cpuStatusDivider.setVisibility(View.VISIBLE);

        ItemLinearLayout2 dd1 = (ItemLinearLayout2) findViewById(R.id.cpu_type);
        ItemLinearLayout2 dd2 = (ItemLinearLayout2) findViewById(R.id.cpu_number);
        ItemLinearLayout2 dd3 = (ItemLinearLayout2) findViewById(R.id.cpu_frequency_main);

        dd1.setNameS(getResources().getString(R.string.cpu_cpu));
        dd1.setDescribe(CpuInfo.getCpuName());
        dd2.setNameS(getResources().getString(R.string.cpu_cnumber));
        dd2.setDescribe(CpuInfo.getCoreCount() + "");
        dd3.setNameS(getResources().getString(R.string.cpu_cfrequency));
        dd3.setDescribe(CpuInfo.getMinFrequency() + "MHz-" + CpuInfo.getMaxFrequency() + "MHz");
    }

    /**
     * Shows the two main cards and both file cards and hides the junk card; cards that another
     * show method turned on stay as they were.
     */
    public final void showMainCards() {
        junkCard.setVisibility(GONE);
        mainCardOne.setVisibility(VISIBLE);
        mainCardTwo.setVisibility(VISIBLE);
        similarCard.setVisibility(VISIBLE);
        bigFilesCard.setVisibility(VISIBLE);
    }

    /**
     * Keeps at most one child: any earlier view is removed before the new one is added, then the
     * container is made visible.
     */
    public final void setMoreView(View view) {
        if (contentContainer.getChildCount() != 0) {
            contentContainer.removeAllViews();
        }
        contentContainer.addView(view);
        contentContainer.setVisibility(VISIBLE);
    }
}
