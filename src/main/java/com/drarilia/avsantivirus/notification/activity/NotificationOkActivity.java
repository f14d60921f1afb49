package com.drarilia.avsantivirus.notification.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import unnamed.BaseActivity;

/**
 * The notification clean's result: how many notifications were removed (extra "cleanNum").
 */
public class NotificationOkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_ok);
        ((TextView) findViewById(R.id.notification_ok_text)).setText(
                getString(R.string.notification_ok_text, getIntent().getIntExtra("cleanNum", 0)));
        findViewById(R.id.notification_ok_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
