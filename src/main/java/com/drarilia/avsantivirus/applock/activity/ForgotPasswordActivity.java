/*
 * Recovers a forgotten unlock pattern by asking for the e-mail stored under "applock_email"; on an
 * exact match it opens CreatePwdActivity so the user can draw a new pattern. Wrong entries are
 * counted, and the screen closes on the fifth. The background is blurred on each resume through a
 * pre-draw listener, so the blur is built from the laid-out view.
 */
package com.drarilia.avsantivirus.applock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilia.avsantivirus.R;

import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.BlurHelper;
import unnamed.ErrorLogger;
import unnamed.PreferenceStore;

public class ForgotPasswordActivity extends BaseActivity {
    private LinearLayout blurLayout;      // 模糊效果背景容器
    private LinearLayout formLayout;      // 表单容器
    private LinearLayout tipLayout;       // 提示信息容器
    AppCompatEditText emailInput;   // 邮箱输入框
    private TextView submitButton;        // 提交按钮
    /**
     * Reset to 0 in onCreate, so each new instance of the screen starts counting again.
     */
    int failCount; // 验证失败次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_applock_findpassword);

        failCount = 0;
        blurLayout = (LinearLayout) findViewById(R.id.blur_bg);
        formLayout = (LinearLayout) findViewById(R.id.form_linearlayout);
        tipLayout = (LinearLayout) findViewById(R.id.form_tip_ll);
        emailInput = (AppCompatEditText) findViewById(R.id.find_password_emial);
        submitButton = (TextView) findViewById(R.id.find_password_next);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows the mismatch message but does not count as a failed
                // attempt.
                if (TextUtils.isEmpty(emailInput.getText().toString())) {
                    CharSequence content = getResources().getString(R.string.applock_email_mismatch);
                    Toast.makeText(ForgotPasswordActivity.this, content, Toast.LENGTH_LONG).show();
                } else {
                    PreferenceStore preferenceStore = PreferenceStore.getInstance();
                    String targetEmail = preferenceStore.getString("applock_email", "");

                    if (emailInput.getText().toString().equals(targetEmail)) {
                        openCreatePwd();
                    } else {
                        failCount++;

                        CharSequence emailMismatch = getResources().getString(R.string.applock_email_mismatch);
                        Toast.makeText(ForgotPasswordActivity.this, emailMismatch, Toast.LENGTH_LONG).show();
                        // The fifth wrong e-mail closes the screen, so guesses go back through the
                        // lock screen.
                        if (failCount >= 5) {
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Finishes after starting pattern creation so that going back from there does not return here,
     * and replaces the default transition with a fade.
     */
    public final void openCreatePwd() {
        startActivity(new Intent(this, CreatePwdActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 设置背景，并在绘制前生成模糊背景
        final Drawable drawable = getResources().getDrawable(R.drawable.activity_bg_blur);
        blurLayout.setBackgroundDrawable(drawable);
        // The listener removes itself on its first call, so the blur runs once per resume, and
        // returning true lets that frame draw.
        blurLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                blurLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                blurLayout.buildDrawingCache();

                BitmapUtils bitmapUtils = new BitmapUtils();
                // The drawable is rendered at blurLayout's size, blurred, and set back onto the
                // same layout.
                Bitmap bitmap = bitmapUtils.drawableToBitmap(drawable, blurLayout);
                Bitmap overlay = BlurHelper.blur(bitmap);
                BlurHelper.apply(ForgotPasswordActivity.this, overlay, blurLayout);
                return true;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception thrown while saving state is logged and swallowed instead of propagating.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
