package com.drarilia.avsantivirus.junk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.me.CleanDataActivity;
import com.drarilia.avsantivirus.me.bean.JunInfoSave;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.PreferenceStore;

/**
 * The result of a junk clean: the size freed (extra "saveTotalSize") and the items cleaned
 * ("cleanStrs"). It records the clean: the time (pref last_cleaned_time), the running total
 * (junk_save) and a row of the cleaning history, which it opens.
 */
public class JunkResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_result);
        long freed = getIntent().getLongExtra("saveTotalSize", 0L);
        ArrayList<String> cleaned = getIntent().getStringArrayListExtra("cleanStrs");
        if (savedInstanceState == null) {
            long now = System.currentTimeMillis();
            PreferenceStore store = PreferenceStore.getInstance();
            store.putLong("last_cleaned_time", now);
            store.putLong("junk_save", store.getLong("junk_save") + freed);
            new JunInfoSave(now, freed).save();
        }
        ((TextView) findViewById(R.id.junk_result_size)).setText(getString(R.string.junk_freed, Formatter.formatShortFileSize(this, freed)));
        ((TextView) findViewById(R.id.junk_result_count)).setText(getString(R.string.junk_items_cleaned, cleaned == null ? 0 : cleaned.size()));
        findViewById(R.id.junk_result_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JunkResultActivity.this, CleanDataActivity.class));
            }
        });
    }
}
