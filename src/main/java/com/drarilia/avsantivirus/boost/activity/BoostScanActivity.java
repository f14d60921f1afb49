/*
 * onCreate builds the list and starts ProcessScanner, whose consumer adds each running app to
 * adapter.items and refreshes the total; its completion enables the boost button. boost sums the
 * checked apps' memory into releasedBytes and hands them to ProcessKiller, whose callbacks drive
 * the rest: onStart calls onStopStarted, each killed app leaves the list, and onFinish opens
 * resultIntent and finishes. Subclasses change the screen through layoutId, totalTextId,
 * onStopStarted and resultIntent.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.boost.bean.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.ProcessItem;
import unnamed.ProcessKiller;
import unnamed.ProcessListAdapter;
import unnamed.ProcessScanner;
import unnamed.ProcessKillListener;

/**
 * Memory boost: lists the running apps that are not on the ignore list (ProcessScanner), stops the
 * checked ones (ProcessKiller) and opens BoostResultActivity with the memory they held. The CPU
 * cooler and the battery saver run the same list with their own layout, texts and result screen.
 */
public class BoostScanActivity extends BaseActivity {

    /**
     * Its items list is the one source for the total, for boost and for subclasses.
     */
    protected ProcessListAdapter adapter;
    TextView totalText;
    View boostButton;
    Disposable scan;
    /**
     * Bytes held by the apps checked at the last boost call, read by resultIntent.
     */
    long releasedBytes;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BoostScanActivity.class));
    }

    public static void launch(Activity activity) {
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId is a hook, so a subclass's layout must provide the same view ids.
        setContentView(layoutId());
        totalText = (TextView) findViewById(R.id.boost_total);
        boostButton = findViewById(R.id.boost_button);
        adapter = new ProcessListAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.process_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.boost_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost();
            }
        });
        scan = new ProcessScanner().loadRunningApps(new Consumer<AppProcessInfo>() {
            @Override
            public void accept(AppProcessInfo info) {
                // Each scanned app is appended and only its row inserted, then the total is
                // recomputed over the whole list.
                adapter.items.add(info);
                adapter.notifyItemInserted(adapter.items.size() - 1);
                showTotal();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                ErrorLogger.logException(e);
            }
        }, new Action() {
            @Override
            public void run() {
                // The boost button is enabled only here, when the scan completes; after an error
                // only the log is written.
                boostButton.setEnabled(true);
            }
        }, Flowable.<AppProcessInfo>empty());
    }

    void showTotal() {
        long total = 0;
        for (AppProcessInfo info : adapter.items) {
            total += info.memory;
        }
        // Bytes are divided down to whole MB, rounding down: 5,000,000 bytes show as 4.
        totalText.setText(getString(totalTextId(), adapter.items.size(), total / 1024 / 1024));
    }

    protected int layoutId() {
        return R.layout.activity_boost_scan;
    }

    /** A format with the app count and their memory in MB. */
    protected int totalTextId() {
        return R.string.boost_total;
    }

    /** Called as the stopping begins. */
    protected void onStopStarted() {
        boostButton.setEnabled(false);
    }

    /** Stops every app that is still checked in the list. */
    void boost() {
        List<ProcessItem> checked = new ArrayList<>();
        // Reset on each call so a second boost does not add to the first.
        releasedBytes = 0;
        for (AppProcessInfo info : adapter.items) {
            if (info.killable) {
                checked.add(info);
                releasedBytes += info.memory;
            }
        }
        new ProcessKiller(this, checked, new ProcessKillListener() {
            @Override
            public void onStart() {
                onStopStarted();
            }

            @Override
            public void onProcessKilled(ProcessItem processItem) {
                adapter.items.remove(processItem);
                // Each killed app leaves the list as it goes; notifyDataSetChanged redraws every
                // row.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                showResult();
            }
        }).killAll();
    }

    void showResult() {
        startActivity(resultIntent());
        // finish follows, so going back from the result does not return to this list.
        finish();
    }

    /** The freed memory in MB, and in percent of the device's RAM. */
    protected Intent resultIntent() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        Intent intent = new Intent(this, BoostResultActivity.class);
        intent.putExtra("releasedMemory", (int) (releasedBytes / 1024 / 1024));
        // The guard avoids a division by zero. With 314572800 bytes (300 MB) freed and 3221225472
        // bytes of RAM, releasedPercent is 31457280000 / 3221225472 = 9 after integer division;
        // the multiplication by 100 is done in long.
        intent.putExtra("releasedPercent", memoryInfo.totalMem > 0 ? (int) (releasedBytes * 100 / memoryInfo.totalMem) : 0);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scan != null) {
            // Disposing stops the scan consumer from touching the list after the activity is gone.
            scan.dispose();
        }
    }
}
