/*
 * Lets the user draw a new unlock pattern twice and saves it only when both drawings match. The
 * pattern listener runs a two-step flow on firstStep and firstPattern: the first valid drawing is
 * encoded and kept, the second is compared with it, and a mismatch returns to the first step. A
 * confirmed pattern is stored together with the lock switched on and the first-time flag cleared;
 * a dialog is then shown, and dismissing it closes the screen. After each drawing, a shared
 * Runnable clears the pattern 500 ms later.
 */
package com.drarilia.avsantivirus.applock.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.applock.view.PatternView;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.PasswordSavedDialog;
import unnamed.PatternUtils;
import unnamed.PreferenceStore;

public class CreatePwdActivity extends BaseActivity {
    private TextView nextButton;
    TextView tipText;
    PatternView patternView;
    String firstPattern;
    /**
     * True while waiting for the first drawing; set false once a drawing is kept, and back to true
     * after a mismatch.
     */
    boolean firstStep = true;
    /**
     * A single instance is posted and removed by reference, so a new stroke can cancel a pending
     * clear.
     */
    final Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_applock_createpassword);
        setStatusBarColor(getResources().getColor(R.color.create_pass_bg_color));
        tipText = (TextView) findViewById(R.id.password_tip);
        patternView = (PatternView) findViewById(R.id.lock_pattern_view);
        nextButton = (TextView) findViewById(R.id.password_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        patternView.setOnPatternListener(new PatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {
                // Cancels any pending clear so the pattern being drawn is not wiped mid-stroke,
                // and drops the red Wrong display.
                patternView.removeCallbacks(resetPatternTask);
                patternView.setDisplayMode(PatternView.DisplayMode.Correct);
            }

            @Override
            public void onPatternDetected(List<PatternView.Cell> cells) {
                // Fewer than four cells is rejected in either step without changing firstStep or
                // firstPattern.
                if (cells.size() < 4) {
                    patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                    tipText.setText(getResources().getString(R.string.applock_pattern_too_short));
                } else {
                    if (firstStep) {
                        // 第一次创建密码
                        firstPattern = PatternUtils.encode(cells, 3);
                        firstStep = false;
                        tipText.setText(getResources().getString(R.string.applock_pattern_draw_again));
                    } else {
                        // 第二次重复确认密码，看是否和第一次一致
                        if (PatternUtils.encode(cells, 3).equals(firstPattern)) {
                            firstStep = false;
                            // 两次密码验证一致才能记录密码
                            PreferenceStore.getInstance().putString("applock_ped", PatternUtils.encode(cells, 3));
                            // The lock is on from now, and the app lock opens behind its own pattern.
                            PreferenceStore.getInstance().putBoolean("app_lock_state", true);
                            // is_lock set to false makes ApplockMainActivity show the switch
                            // instead of the enable button from now on.
                            PreferenceStore.getInstance().putBoolean("is_lock", false);

                            // 展示存储密码的成功提示

                            final BaseActivity activity = CreatePwdActivity.this;
                            PasswordSavedDialog dialog = new PasswordSavedDialog(CreatePwdActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    ((CreatePwdActivity) activity).patternView.clearPattern();
                                    ((CreatePwdActivity) activity).finish();
                                }
                            });
                        } else {
                            // A mismatch discards the first drawing, so the user starts again from
                            // step one.
                            firstPattern = "";
                            firstStep = true;
                            tipText.setText(getResources().getString(R.string.applock_pattern_no_match));
                        }
                    }
                }

                patternView.removeCallbacks(resetPatternTask);
                // Every detected drawing, too short or not, is wiped 500 ms later.
                patternView.postDelayed(resetPatternTask, 500);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Removes any pending clear so it does not run on the view after the activity is gone.
            patternView.removeCallbacks(resetPatternTask);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e2) {
            }
        }
    }
}
