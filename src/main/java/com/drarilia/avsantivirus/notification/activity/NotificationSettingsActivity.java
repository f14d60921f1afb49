/*
 * Settings screen for the notification cleaner. A switch stores "notification_cleaner_switch_key",
 * shows or hides a cover over the app list, and cancels notification 200 when turned off. On
 * creation a background thread scans launchable apps, marks those in NotificationIgnoreStore's
 * ignored set as selected and sorts them to the end, then hands the result to the main-thread
 * handler. A rotating loading view spins until message 1 hides it and shows the list.
 */
package com.drarilia.avsantivirus.notification.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.AppInfo4;
import unnamed.AppListAdapter2;
import unnamed.BaseActivity;
import unnamed.DividerDecoration;
import unnamed.ErrorLogger;
import unnamed.InstalledAppScanner;
import unnamed.NotificationIgnoreStore;
import unnamed.PreferenceStore;

public class NotificationSettingsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AppListAdapter2 adapter;

    SwitchCompat switchButton;
    FrameLayout coverLayout;

    private View loadingView;
    private ObjectAnimator loadingAnimator;
    List<AppInfo4> appItems = new ArrayList<>();
    /**
     * The handler has no explicit Looper, so it runs on the thread that builds the activity.
     * Message 1 hides the spinner, refreshes the adapter, reveals the list and ends the rotation.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    try {
                        new StringBuilder("handleMessage: id").append(Thread.currentThread().getId());
                        loadingView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        if (loadingAnimator != null && loadingAnimator.isRunning()) {
                            loadingAnimator.end();
                        }
                    } catch (Exception e) {
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception ex) {

                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.iq1);
        try {
            ActivityNavigator.setStatusBarColor(this, getResources().getColor(R.color.uc));
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {

            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.hy);
        switchButton = (SwitchCompat) findViewById(R.id.hx);
        coverLayout = (FrameLayout) findViewById(R.id.h1a);
        loadingView = findViewById(R.id.hz);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new AppListAdapter2(this, appItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(getResources()));
        boolean enabled = PreferenceStore.getInstance().getBoolean("notification_cleaner_switch_key", false);
        switchButton.setChecked(enabled);
        // The cover is visible while the cleaner is off.
        coverLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        // The list stays invisible until message 1 arrives with data.
        recyclerView.setVisibility(View.INVISIBLE);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        findViewById(R.id.ma).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                    finish();
                }
        });
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean z) {
                // The choice is saved before the UI changes; the list screen reads this key on
                // every resume.
                PreferenceStore.getInstance().putBoolean("notification_cleaner_switch_key", z);
                switchButton.setSelected(z);
                coverLayout.setVisibility(z ? View.GONE : View.VISIBLE);
                if (!z) {
                    ((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(200);
                }
            }
        });
        // One full turn per second; repeat mode 1 restarts the animation from the start and a
        // repeat count of -1 repeats it without end.
        loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingView, PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f, 360.0f));
        loadingAnimator.setDuration(1000L);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatMode(1);
        loadingAnimator.setRepeatCount(-1);
        loadingAnimator.start();
        animators.add(loadingAnimator);
        // The app scan runs off the main thread; results reach the UI only through the handler.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final List<AppInfo4> list = new ArrayList<>();
                HashSet<AppInfo4> set = InstalledAppScanner.scanLaunchableApps(getApplicationContext());
                NotificationIgnoreStore.getInstance(getApplicationContext());
                final Set<String> set1 = NotificationIgnoreStore.getIgnoredSet();
                list.addAll(set);
                // Apps in the ignored set are marked selected and sorted to the end
                Collections.sort(list, new Comparator() {
                    @Override
                    public final int compare(Object o, Object o1) {
                        return compareApps((AppInfo4) o, (AppInfo4) o1);
                    }

                    // Besides comparing, this marks ignored apps as selected. If the first app is
                    // selected and the second is not, it returns 1, so selected apps sort after
                    // the rest. A null argument returns 1. Collections.sort is stable, so apps
                    // that compare equal keep the set's iteration order.
                    private int compareApps(AppInfo4 appInfo1, AppInfo4 appInfo2) {
                        int i = 0;
                        if (appInfo1 != null && appInfo2 != null) {
                            if (appInfo1 != appInfo2) {
                                try {
                                    if (set1.contains(appInfo1.packageName)) {
                                        appInfo1.selected = true;
                                    }
                                    if (set1.contains(appInfo2.packageName)) {
                                        appInfo2.selected = true;
                                    }
                                    if (appInfo1.selected != appInfo2.selected) {
                                        i = appInfo1.selected ? 1 : -1;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            i = 1;
                        }
                        return i;
                    }
                });
                new StringBuilder("initData: id").append(Thread.currentThread().getId());
                // Posted before message 1 is sent, so on the main thread appItems is replaced
                // before the adapter refreshes.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        appItems.clear();
                        appItems.addAll(list);
                    }
                });
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Redraws the list on each return to the screen; failures are only logged.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.end();
        }
        // Drops pending posts and messages so the worker's result does not touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
