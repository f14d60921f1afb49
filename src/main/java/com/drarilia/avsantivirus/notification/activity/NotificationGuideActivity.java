/*
 * Guides the user to grant notification-listener access to JunkOk8Yanjun. Tapping the guide text
 * plays a press animation and then a release animation. When the release animation ends, the code
 * either turns on the cleaner switch and opens NotificationListActivity, if access is already
 * granted, or opens the system listener settings and sets returnedFromSettings. onResume reads
 * that flag on return and, if access is now granted, turns on the switch, makes sure the listener
 * is running and moves on to the list.
 */
package com.drarilia.avsantivirus.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.notification.JunkOk8Yanjun;

import unnamed.BaseActivity;
import unnamed.ClickThrottle;
import unnamed.ErrorLogger;
import unnamed.NotificationListenerHelper;
import unnamed.PreferenceStore;

public class NotificationGuideActivity extends BaseActivity {

    TextView guideView;
    Animation touchAnimation;
    /**
     * Set only when the settings screen is launched, so the first onResume after onCreate does
     * nothing.
     */
    boolean returnedFromSettings;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_guide);
        setStatusBarColor(getResources().getColor(R.color.guide_top_bar_bg));

        guideView = (TextView) findViewById(R.id.guide_main);
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action runs only after the release animation from ACTION_UP ends, so a press
                // that never lifts, or is cancelled, does nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchAnimation = AnimationUtils
                            .loadAnimation(NotificationGuideActivity.this, R.anim.button_enter);
                    guideView.startAnimation(touchAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchAnimation = AnimationUtils.loadAnimation(NotificationGuideActivity.this,
                            R.anim.button_leave);
                    touchAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A repeat tap on the same view id, as judged by ClickThrottle, stops
                            // here before any navigation.
                            if (ClickThrottle.isDuplicate(guideView.getId())) {
                                return;
                            }
                            if (JunkOk8Yanjun.isNotificationListenerEnabled
                                    (getApplicationContext())) {
                                // JunkOk8Yanjun.onNotificationPosted reads this key; without it
                                // the service saves and cancels nothing.
                                PreferenceStore.getInstance().putBoolean(
                                        "notification_cleaner_switch_key", true);
                                NotificationGuideActivity.this.startActivity(new Intent
                                        (getApplicationContext(),
                                        NotificationListActivity.class));
                                NotificationGuideActivity.this.finish();
                            } else {
                                returnedFromSettings = true;
                                // The action string is written out in full and equals
                                // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
                                Intent intent =
                                        new Intent("android.settings." +
                                                "ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // If no activity handles the action, the error is logged and the
                                // user stays here, with returnedFromSettings already true.
                                try {
                                    NotificationGuideActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        ErrorLogger.logException(e);
                                    } catch (Exception ee) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    guideView.startAnimation(touchAnimation);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {

                }

                // Consuming every event is what makes ACTION_UP reach this listener after
                // ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            // Reset before checking, so a refusal in settings needs a new tap to retry.
            returnedFromSettings = false;
            if (JunkOk8Yanjun.isNotificationListenerEnabled(getApplicationContext())) {
                // When the activity was opened with from set to "menu_notification", a new grant
                // neither turns on the switch nor leaves this screen.
                if (!(getIntent() != null && "menu_notification".equals(getIntent()
                        .getStringExtra("from")))) {
                    PreferenceStore.getInstance().putBoolean(
                            "notification_cleaner_switch_key", true);
                    // Unlike the tap path, this path also asks NotificationListenerHelper to make
                    // sure the listener is running.
                    NotificationListenerHelper.ensureListenerRunning(this);
                    startActivity(new Intent(getApplicationContext(),
                            NotificationListActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message for this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
