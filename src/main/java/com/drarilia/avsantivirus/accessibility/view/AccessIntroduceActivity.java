/*
 * Shows a short-lived accessibility hint screen whose message is chosen by the integer extra
 * "come_from_type", then animates three icons together and closes itself when the animation
 * finishes. The user can also close it early by tapping the close button, tapping the root layout,
 * or pressing Back. Every exit path calls finish() followed by overridePendingTransition(0, 0), so
 * the screen disappears without a transition animation.
 */
package com.drarilia.avsantivirus.accessibility.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;

/**
 * 无障碍说明页
 */

public class AccessIntroduceActivity extends Activity {
    private TextView messageText;
    private ImageView fadeIcon;
    private ImageView secondIcon;
    private ImageView firstIcon;
    private ImageView closeButton;
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_introduce);

        messageText = (TextView) findViewById(R.id.messageText);
        fadeIcon = (ImageView) findViewById(R.id.fadeIcon);
        secondIcon = (ImageView) findViewById(R.id.secondIcon);
        firstIcon = (ImageView) findViewById(R.id.firstIcon);
        closeButton = (ImageView) findViewById(R.id.closeButton);

        closeButton.setOnClickListener(view -> {
            // 关闭
            finish();
            overridePendingTransition(0, 0);
        });

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        rootLayout.setOnClickListener(view -> {
            // 关闭
            finish();
            overridePendingTransition(0, 0);
        });

        // 获取来源类型设置对应文案
        int comeType = getIntent().getIntExtra("come_from_type", 0);
        // Value 1 formats the open-access message with the app name, and value 2 uses the
        // close-access message; 0 (the default when the extra is absent) or any other value leaves
        // the text from the layout.
        switch (comeType) {
            case 1:
                messageText.setText(getResources().getString(R.string.int_to_open_access_msg,
                        getResources().getString(R.string.str_app_name)));
                break;
            case 2:
                messageText.setText(getResources().getString(R.string.int_to_close_access_msg));
                break;
        }

        // 动画开始：移动和淡入动画
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(firstIcon, "TranslationX",
                0, DimenUtils.dpToPx(20f));
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(secondIcon, "TranslationX",
                0, DimenUtils.dpToPx(20f));
        // Each repeat restarts the fade at 0.4 alpha instead of reversing, since the default
        // repeat mode is restart.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fadeIcon, "Alpha", 0.4f, 1f);

        // A repeat count of 2 plays each animator three times, and the set's 2000 ms duration
        // below is applied to every child, so the icons cycle for about 6000 ms before the set
        // ends.
        firstAnimator.setRepeatCount(2);
        secondAnimator.setRepeatCount(2);
        alphaAnimator.setRepeatCount(2);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstAnimator, alphaAnimator, secondAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closing here makes the screen dismiss itself once all three animators have
                // finished their cycles.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    /**
     * 返回键直接关闭页面（无过渡动画）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(0, 0);
        }

        return false;
    }
}
