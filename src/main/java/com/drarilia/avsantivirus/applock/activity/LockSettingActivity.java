/*
 * Settings screen for the app lock whose single action, the change-pattern row, opens
 * CreatePwdActivity; the pattern itself is neither read nor stored here.
 */
package com.drarilia.avsantivirus.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilia.avsantivirus.R;

import unnamed.BaseActivity;

/**
 * The app lock's settings: a new pattern.
 */
public class LockSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        findViewById(R.id.lock_setting_change_pattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so backing out of CreatePwdActivity returns to
                // it.
                startActivity(new Intent(LockSettingActivity.this, CreatePwdActivity.class));
            }
        });
    }
}
