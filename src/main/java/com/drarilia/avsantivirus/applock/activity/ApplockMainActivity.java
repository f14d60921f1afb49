/*
 * Shows the app-lock home screen: a header whose colours, icons and overlay follow the stored
 * "app_lock_state" flag, and a list of installed apps loaded in the background. Turning locking on
 * always goes through the accessibility-service check. When the service is off, a guide dialog
 * sends the user to system accessibility settings and sets a flag that onResume acts on when the
 * user returns. First-time users (the "is_lock" preference still true) see a large button that
 * opens pattern creation; later visits show a switch instead. refreshLockState reconciles the
 * stored flag with the real permission, and refreshCounter draws the locked-app count held in
 * lockedCount.
 */
package com.drarilia.avsantivirus.applock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.applock.bean.CommLockInfo;
import com.drarilia.avsantivirus.applock.widget.DynamicHeadRecyclerView;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.drarilia.avsantivirus.notification.view.CustomFrameLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AccessibilityHelper;
import unnamed.ActivityNavigator;
import unnamed.AppListAdapter;
import unnamed.AppLoadCallbacks;
import unnamed.AppLoader;
import unnamed.BaseActivity;
import unnamed.ClickThrottle;
import unnamed.ErrorLogger;
import unnamed.HowToUseDialog;
import unnamed.LockManager;
import unnamed.MiuiOverlayController;
import unnamed.PreferenceStore;
import unnamed.SpanUtils;
import unnamed.ToastUtils;

/**
 * Implements AppLoadCallbacks.Listener so the background loader can hand the app list back through
 * onAppsLoaded.
 */
public class ApplockMainActivity extends BaseActivity implements AppLoadCallbacks.Listener {
    // 普通布局
    private LinearLayout headerLayout;        // 顶部标题区域
    private LinearLayout loadingView;         // 加载中提示
    private LinearLayout settingContainer;    // 锁设置入口
    private ImageView lockOffIcon;            // 未锁定状态图标
    private ImageView lockOnIcon;             // 锁定状态图标
    private DynamicHeadRecyclerView appList;  // 应用列表（带粘性头部）
    private LinearLayout listHeader;          // 列表粘性头部
    private SwitchCompat lockSwitch;          // 锁总开关
    private CustomFrameLayout overlayLayout;  // 覆盖层（未开启锁时显示）
    private TextView titleText;               // 标题文字
    private TextView hintText;                // 提示文字
    private TextView lockedCountText;         // 已锁应用数量（带高亮）
    private TextView countText;               // 已锁应用数量（纯文字）
    LinearLayout lockButton;                  // 开启锁按钮
    Animation touchAnimation;                 // 触摸动画

    // 数据相关
    private AppListAdapter adapter;           // 应用列表适配器
    private AppLoader loadTask;               // 加载应用数据任务
    /**
     * Set once in onAppsLoaded, then moved up or down by one in the adapter callback instead of
     * being recounted; it reads 0 until loading finishes.
     */
    int lockedCount;                          // 已锁定应用数量

    /**
     * Matched in onActivityResult so that only the return from CreatePwdActivity switches the
     * screen into locked mode.
     */
    private int requestCode = 3111;           // 请求码（用于跳转创建密码页）

    // 权限引导
    MiuiOverlayController miuiHelper;
    private LockManager lockManager; // 锁功能管理器

    /**
     * Both flags are set in dialog confirm handlers just before the user leaves for system
     * settings, and the next onResume reads and clears them.
     */
    boolean needStartPwdActivity;             // 是否需要跳转到密码设置页面
    boolean needGrantMiuiPermission;          // 返回时是否需要开启应用锁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_main_applock);

        // 若开启了锁但权限不足，提示授权
        if (PreferenceStore.getInstance().getBoolean("app_lock_state", false)
                && !AccessibilityHelper.isServiceEnabled(getApplicationContext())) {
            // Reached when the stored state says locking is on but the accessibility service is
            // off, so the dialog asks the user to turn the service back on.
            HowToUseDialog dialog1 = new HowToUseDialog(ApplockMainActivity.this);
            dialog1.show();
            dialog1.listener = new HowToUseDialog.Listener() {
                @Override
                public final void onConfirm() {
                    try {
                        // Opens system accessibility settings and starts a MiuiOverlayController
                        // on top; needGrantMiuiPermission makes onResume store app_lock_state as
                        // true on return.
                        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        startActivity(intent);
                        ApplockMainActivity.this.miuiHelper = new MiuiOverlayController();
                        ApplockMainActivity.this.miuiHelper.show(ApplockMainActivity.this, 1);
                        needGrantMiuiPermission = true;
                    } catch (Exception e) {
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception ex) {
                            // ignore
                        }
                    }
                }
            };
            // Dismissing the dialog, whether confirmed or not, re-syncs the header with the stored
            // state and the current permission.
            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    refreshLockState();
                }
            });
        }

        try {
            // The status bar starts in the "off" colour; refreshLockState repaints it later if
            // locking is active.
            ActivityNavigator.setStatusBarColor(ApplockMainActivity.this, ApplockMainActivity.this.getResources().getColor(R.color.colorPrimaryDark_off));
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e2) {
                // ignore
            }
        }
        headerLayout = (LinearLayout) findViewById(R.id.switch_head);
        loadingView = (LinearLayout) findViewById(R.id.progress);

        settingContainer = (LinearLayout) findViewById(R.id.set_lock_container);
        lockOffIcon = (ImageView) findViewById(R.id.head_lock);
        lockOnIcon = (ImageView) findViewById(R.id.head_lock_on);

        appList = (DynamicHeadRecyclerView) findViewById(R.id.recycler_view);
        listHeader = (LinearLayout) findViewById(R.id.title_layout);
        // The title row above the list is registered as the recycler's dynamic header view.
        appList.setDynamicView(listHeader);
        appList.setHasFixedSize(true);

        lockButton = (LinearLayout) findViewById(R.id.open_lock_ll);
        lockButton.setEnabled(true);

        settingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ApplockMainActivity.this, LockSettingActivity.class));
            }
        });

        lockSwitch = (SwitchCompat) findViewById(R.id.switch_lock);
        overlayLayout = (CustomFrameLayout) findViewById(R.id.framelayout);
        titleText = (TextView) findViewById(R.id.text_title);
        hintText = (TextView) findViewById(R.id.text_txt);
        lockedCountText = (TextView) findViewById(R.id.text_num_bottom);
        countText = (TextView) findViewById(R.id.text_num_top);

        // Returns true for every event, so the button consumes the whole gesture itself; the real
        // action runs only when the release animation ends, not through a click listener.
        lockButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 触摸按下：启动按下动画
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchAnimation = AnimationUtils.loadAnimation(ApplockMainActivity.this, R.anim.btn_down);
                    lockButton.startAnimation(touchAnimation);
                }
                // 触摸抬起：启动抬起动画
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchAnimation = AnimationUtils.loadAnimation(ApplockMainActivity.this, R.anim.btn_up);
                    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // ClickThrottle.isDuplicate, keyed on the button id, decides whether
                            // this release is ignored.
                            if (!ClickThrottle.isDuplicate(lockButton.getId())) {
                                // With the accessibility service on, pattern creation opens at
                                // once. Otherwise the guide dialog defers it through
                                // needStartPwdActivity until onResume.
                                if (AccessibilityHelper.isServiceEnabled(getApplicationContext())) {
                                    startCreatePwd();
                                } else {
                                    HowToUseDialog dialog1 = new HowToUseDialog(ApplockMainActivity.this);
                                    dialog1.show();
                                    dialog1.listener = new HowToUseDialog.Listener() {
                                        @Override
                                        public final void onConfirm() {
                                            try {
                                                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                                                startActivity(intent);
                                                miuiHelper = new MiuiOverlayController();
                                                miuiHelper.show(ApplockMainActivity.this, 1);
                                                needStartPwdActivity = true;
                                            } catch (Exception e) {
                                                try {
                                                    ErrorLogger.logException(e);
                                                } catch (Exception ex) {
                                                    // ignore
                                                }
                                            }
                                        }
                                    };

                                }
                            }
                        }
                    };
                    touchAnimation.setAnimationListener(animationListener);
                    lockButton.startAnimation(touchAnimation);
                }
                motionEvent.getAction();
                return true;
            }
        });

        // Draws the header count, still 0 here, before the list has loaded.
        refreshCounter();
        lockManager = new LockManager(this);

        // is_lock defaults to true, and CreatePwdActivity writes it false once a pattern is saved.
        // First-time users therefore see the enable button, and after a pattern exists the switch
        // replaces it.
        if (PreferenceStore.getInstance().getBoolean("is_lock", true)) {
            lockButton.setVisibility(View.VISIBLE);
            lockSwitch.setVisibility(View.GONE);
        } else {
            lockButton.setVisibility(View.GONE);
            lockSwitch.setVisibility(View.VISIBLE);
        }

        // setChecked calls made by refreshLockState and onActivityResult fire this listener again
        // when the value changes. The branch taken then stores the same value, and the nested
        // refresh sets an unchanged value, so the chain stops after one round.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // If the switch is turned on while the service is off, true is not stored here.
                // Once the dialog is dismissed, refreshLockState unchecks the switch again because
                // permission is still missing.
                if (z) {
                    // 拥有辅助功能权限直接开启，否则跳转到无障碍页面去设置
                    if (AccessibilityHelper.isServiceEnabled(getApplicationContext())) {
                        PreferenceStore.getInstance().putBoolean("app_lock_state", true);
                        refreshLockState();
                        return;
                    }
                    HowToUseDialog dialog1 = new HowToUseDialog(ApplockMainActivity.this);
                    dialog1.show();
                    dialog1.listener = new HowToUseDialog.Listener() {
                        @Override
                        public final void onConfirm() {
                            try {
                                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                                startActivity(intent);
                                miuiHelper = new MiuiOverlayController();
                                miuiHelper.show(ApplockMainActivity.this, 1);
                                needGrantMiuiPermission = true;
                            } catch (Exception e) {
                                try {
                                    ErrorLogger.logException(e);
                                } catch (Exception e2) {
                                    // ignore
                                }
                            }
                        }
                    };
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            refreshLockState();
                        }
                    });

                } else {
                    // Turning the switch off only clears the stored flag and redraws the header.
                    PreferenceStore.getInstance().putBoolean("app_lock_state", false);
                    refreshLockState();
                }
            }
        });


        adapter = new AppListAdapter(this);
        // Each toggle in the list moves lockedCount by one and redraws the header count.
        adapter.onLockChangedListener = new AppListAdapter.OnLockChangedListener() {
            @Override
            public void onLockChanged(boolean isLocked) {
                if (isLocked) {
                    lockedCount++;
                } else {
                    lockedCount--;
                }
                ApplockMainActivity.this.refreshCounter();
            }
        };
        // The loader receives this activity both as context and as listener. THREAD_POOL_EXECUTOR
        // runs the task in parallel instead of on AsyncTask's default serial executor, and
        // onDestroy cancels it.
        loadTask = new AppLoader(this, this);
        loadTask.task = loadTask.new LoadTask();
        loadTask.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    // 重写 Listener 接口的方法
    @Override
    public void onAppsLoaded(List<CommLockInfo> apps) {
        // The layout manager and adapter are attached only once data arrives, so the list stays
        // empty behind the loading view until then.
        appList.setLayoutManager(new MyLinearLayoutManager(this));
        appList.setAdapter(adapter);

        int count = 0;
        // In first-time mode, recommended apps are pre-marked: every app whose package name
        // contains an entry of default_lock_app_array is flagged as locked, and count gains one
        // for each match.
        if (PreferenceStore.getInstance().getBoolean("is_lock", true)) {
            String[] itemArray = getResources().getStringArray(R.array.default_lock_app_array);
            for (int i = 0; i < apps.size(); i++) {
                CommLockInfo model = apps.get(i);
                for (String item : itemArray) {
                    if (model.getPackageName().contains(item)) {
                        count++;
                        model.setHasLock(true);
                    }
                }
            }

            // 把已开启锁的应用优先展示
            sortLockedFirst(apps);

            lockedCount = count;
            // The count is placed into the header string and that same digit text is highlighted.
            // For example, with 3 matches, the "3" inside the message is the highlighted part.
            String content = getResources().getString(R.string.applock_recommended_lock_header, count + "");
            SpannableString countSpan = SpanUtils.highlightText(content, count + "", 20);
            lockedCountText.setText(countSpan);
            refreshCounter();
        } else {
            // Later visits trust the lock flags already present on each CommLockInfo and only
            // count them.
            for (int i = 0; i < apps.size(); i++) {
                CommLockInfo model = apps.get(i);
                if (model.isHasLock()) {
                    count++;
                }
            }

            // 把已开启锁的应用优先展示
            sortLockedFirst(apps);

            lockedCount = count;
            refreshCounter();
        }
        // 把加载数据放到适配器中
        adapter.items.clear();
        adapter.items.addAll(apps);
        adapter.notifyDataSetChanged();
        // 隐藏进度条提示界面
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Collections.sort is stable, so locked apps move to the front while each group keeps the
     * loader's order. For example, [B off, A on, C off, D on] becomes [A, D, B, C].
     */
    private void sortLockedFirst(List<CommLockInfo> apps) {
        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object item1, Object item2) {
                CommLockInfo model1 = (CommLockInfo) item1;
                CommLockInfo model2 = (CommLockInfo) item2;

                if (model1.isHasLock()) {
                    if (!model2.isHasLock()) {
                        return -1;
                    }
                } else {
                    if (model2.isHasLock()) {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Started for a result with requestCode so that onActivityResult can switch the screen into
     * locked mode after a pattern is saved.
     */
    final void startCreatePwd() {
        startActivityForResult(new Intent(ApplockMainActivity.this, CreatePwdActivity.class), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked. Only the stored app_lock_state decides, which
        // CreatePwdActivity sets to true after a confirmed pattern, so backing out of pattern
        // creation leaves the screen as it was.
        if (requestCode == this.requestCode) {
            if (PreferenceStore.getInstance().getBoolean("app_lock_state", false)) {
                // The enable button is swapped for the switch. setChecked(true) re-enters the
                // switch listener, which stores true and refreshes the header.
                lockButton.clearAnimation();
                lockButton.setVisibility(View.GONE);
                lockSwitch.setChecked(true);
                lockSwitch.setVisibility(View.VISIBLE);
                // 锁定已选中的应用
                for (String packageName : adapter.selectedPackages) {
                    LockManager.setLocked(packageName, true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after the user returns from accessibility settings opened by the enable button.
        // Permission is checked again because the user may have left without turning the service
        // on.
        if (needStartPwdActivity) {
            needStartPwdActivity = false;
            // 拥有辅助功能权限直接开启，否则提示需要权限
            if (AccessibilityHelper.isServiceEnabled(getApplicationContext())) {
                startCreatePwd();
            } else {
                CharSequence content = getResources().getString(R.string.applock_permission_required_toast);
                ToastUtils.show(content.toString());
            }
        }
        // Stores true without checking. The refreshLockState call right after resets it to false
        // if the service is still off.
        if (needGrantMiuiPermission) {
            needGrantMiuiPermission = false;
            PreferenceStore.getInstance().putBoolean("app_lock_state", true);
        }

        refreshLockState();
    }

    /**
     * Permission overrides the stored flag: a disabled service forces app_lock_state to false
     * first. The header colour, icons, settings entry and overlay show the locked look only when
     * both the flag and the permission are true.
     */
    final void refreshLockState() {

        // 系统关闭辅助功能权限了，也需要马上自动关闭
        boolean hasPerm = AccessibilityHelper.isServiceEnabled(getApplicationContext());
        if (!hasPerm) {
            PreferenceStore.getInstance().putBoolean("app_lock_state", false);
        }

        boolean appLockState = PreferenceStore.getInstance().getBoolean("app_lock_state", false);

        new StringBuilder().append(appLockState).append(";;;;;").append(hasPerm);
        lockSwitch.setChecked((appLockState) && hasPerm);
        if (appLockState && hasPerm) {
            settingContainer.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundColor(getResources().getColor(R.color.app_file_safe_header));
            listHeader.setBackgroundColor(getResources().getColor(R.color.app_file_safe_header));
            lockOffIcon.setVisibility(View.GONE);
            lockOnIcon.setVisibility(View.VISIBLE);
            setStatusBarColor(getResources().getColor(R.color.app_file_safe_header));
            overlayLayout.setVisibility(View.GONE);
        } else {
            settingContainer.setVisibility(View.GONE);
            headerLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark_off));
            listHeader.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark_off));
            lockOffIcon.setVisibility(View.VISIBLE);
            lockOnIcon.setVisibility(View.GONE);
            setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark_off));
            overlayLayout.setVisibility(View.VISIBLE);
        }
        refreshCounter();
    }

    /**
     * Both branches show lockedCount. Only the colour, title and hint visibility depend on
     * app_lock_state, and permission is not checked again here.
     */
    final void refreshCounter() {

        boolean state = PreferenceStore.getInstance().getBoolean("app_lock_state", false);
        if (state ) {
            countText.setText(lockedCount + "");
            countText.setTextColor(getResources().getColor(R.color.main_header_bg_color));

            titleText.setText(getResources().getString(R.string.applock_all_apps_locked_title));
            hintText.setText(getResources().getString(R.string.applock_enable_lock_hint));
            hintText.setVisibility(View.GONE);
        } else {
            countText.setText(lockedCount + "");
            countText.setTextColor(getResources().getColor(R.color.white_not_bright_color));
            titleText.setText(getResources().getString(R.string.applock_no_locked_apps_title));
            hintText.setText(getResources().getString(R.string.applock_enable_lock_hint));
            hintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last touch animation and interrupts the loader task so that neither keeps
        // working for a destroyed screen.
        Animation animation = touchAnimation;
        if (animation != null) {
            animation.cancel();
        }
        if (loadTask != null && loadTask.task != null) {
            loadTask.task.cancel(true);
        }
    }
}
