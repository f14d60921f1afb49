package com.drarilia.avsantivirus.junk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import unnamed.BaseActivity;

/**
 * The junk page with nothing to clean: nothing was found (extra "noList"), or the last clean was
 * under 10 minutes ago.
 */
public class JunkResultOkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_result_ok);
        ((TextView) findViewById(R.id.junk_ok_text)).setText(getIntent().getBooleanExtra("noList", false)
                ? R.string.junk_nothing_found : R.string.junk_already_clean);
        findViewById(R.id.junk_ok_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
