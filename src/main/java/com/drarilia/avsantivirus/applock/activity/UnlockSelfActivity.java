/*
 * Asks for the app lock's own pattern before granting access from inside the app, and the
 * "lock_from" extra chooses where success leads. It can go to the main screen, to the settings
 * screen, to a plain close, or, for "lock_from_unlock", to a database update that sets isSetUnLock
 * on the CommLockInfo rows for the named package. That last case also marks the package unlocked
 * and broadcasts "finish_unlock_this_app", so an open UnlockActivity closes too. Wrong patterns of
 * four or more cells are counted. From the third one the forgot-password popup opens and the
 * "AutoRecordPic" preference is switched off.
 */
package com.drarilia.avsantivirus.applock.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.applock.bean.CommLockInfo;
import com.drarilia.avsantivirus.applock.view.PatternView;

import java.util.List;

import org.litepal.crud.DataSupport;

import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.LockHelper;
import unnamed.PatternUtils;
import unnamed.PreferenceStore;

public class UnlockSelfActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Counts wrong patterns of four or more cells and is never reset, so once it reaches five the
     * drawing is no longer cleared automatically.
     */
    int wrongCount = 0;
    PatternView patternView;
    private LockHelper lockHelper;
    String lockedPackage;

    final Runnable clearRunnable = new Runnable() {
        @Override
        public final void run() {
            patternView.clearPattern();
        }
    };
    /**
     * Posted 500 ms after a wrong pattern while fewer than five failures have been counted, and
     * removed when a new drawing starts or the activity is destroyed.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            patternView.clearPattern();
        }
    };
    String lockFrom;
    PopupWindow popupWindow;
    ImageView anchorIcon;
    private ImageView lockIconView;
    private FrameLayout blurLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting_preview);
        setStatusBarColor(getResources().getColor(R.color.phone_state_dialog_main_color));

        patternView = (PatternView) findViewById(R.id.lock_pattern_view);
        lockIconView = (ImageView) findViewById(R.id.app_icon);

        View popupView = LayoutInflater.from(this).inflate(R.layout.activity_forgot_password_inner, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        TextView forgotPsw = (TextView) popupView.findViewById(R.id.forgot_password);
        forgotPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The popup is dismissed and this screen finishes before moving on, so going back
                // from the reset screen does not land here.
                popupWindow.dismiss();
                Intent intent = new Intent(UnlockSelfActivity.this, ForgotPasswordActivity.class);
                UnlockSelfActivity.this.startActivity(intent);
                finish();
            }
        });

        blurLayout = (FrameLayout) findViewById(R.id.blur_layout_frame);
        anchorIcon = (ImageView) findViewById(R.id.lock_icon);

        lockHelper = new LockHelper(this);
        lockedPackage = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");

        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public final void onPatternStart() {
                // A new drawing cancels any pending clear and resets the display mode, so a
                // previous Wrong mode does not carry into the new attempt.
                patternView.removeCallbacks(clearRunnable);
                patternView.removeCallbacks(hideRunnable);
                patternView.setDisplayMode(PatternView.DisplayMode.Correct);
            }

            @Override
            public final void onPatternDetected(List<PatternView.Cell> pattern) {
                String svdedPattern = PreferenceStore.getInstance().getString(
                        "applock_ped", "");
                String newCode = PatternUtils.encode(pattern, 3);
                // Saved and drawn patterns are compared as plain strings. A "lock_from" value that
                // matches none of the four cases shows the pattern as correct but leaves the
                // screen open.
                if (svdedPattern.equals(newCode)) {
                    patternView.setDisplayMode(PatternView.DisplayMode.Correct);
                    if (lockFrom.equals("lock_from_lock_main_activity")) {
                        Intent intent = new Intent(UnlockSelfActivity.this, ApplockMainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();

                    } else if (lockFrom.equals("lock_from_finish")) {
                        LockHelper.markUnlocked(lockedPackage);
                        finish();
                    } else if (lockFrom.equals("lock_from_setting")) {
                        Intent intent = new Intent(UnlockSelfActivity.this, LockSettingActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    } else if (lockFrom.equals("lock_from_unlock")) {
                        String packageName = lockedPackage;
                        ContentValues values = new ContentValues();
                        values.put("isSetUnLock", true);
                        try {
                            // Sets isSetUnLock on every CommLockInfo row whose packageName equals
                            // the locked package. A failure is only logged, and the unlock still
                            // goes ahead.
                            DataSupport.updateAll(CommLockInfo.class, values, "packageName = ?", packageName);
                        } catch (Exception e) {
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception ignored) {
                            }
                        }
                        LockHelper.markUnlocked(lockedPackage);
                        Intent intent = new Intent("finish_unlock_this_app");
                        // Limiting the broadcast to this package means only this app's receivers,
                        // such as UnlockActivity's FinishReceiver, get it.
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        finish();
                    }
                } else {
                    patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                    // Short strokes show as wrong without counting. For example, failures of 4, 2,
                    // 5 and 4 cells leave wrongCount at 3 after the fourth, which opens the popup
                    // and turns "AutoRecordPic" off. Each later failure does both again.
                    if (pattern.size() >= 4) wrongCount++;
                    if (wrongCount >= 3) {
                        if (!isFinishing()) {
                            popupWindow.showAsDropDown(anchorIcon, 0, 20);
                        }
                        PreferenceStore.getInstance().putBoolean("AutoRecordPic", false);
                    }
                    // From the fifth counted failure on, no clear is posted, so the drawing is not
                    // wiped automatically.
                    if (wrongCount < 5) {
                        patternView.postDelayed(hideRunnable, 500);
                    }
                }
            }
        });

        // Tapping this frame opens the forgot-password popup at any time, not only after failures.
        blurLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.blur_layout_frame:
                if (!isFinishing()) {
                    popupWindow.showAsDropDown(anchorIcon, 0, 20);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending clear so it does not run after the screen is destroyed.
        try {
            patternView.removeCallbacks(hideRunnable);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e2) {
            }
        }
        super.onDestroy();
    }

}
