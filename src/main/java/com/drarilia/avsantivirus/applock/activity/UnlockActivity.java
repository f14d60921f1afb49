/*
 * Shows a pattern lock over a protected app, named by the "lock_package_name" extra, and lets the
 * user through only when the drawn pattern matches the saved one. onCreate wires everything up:
 * the window flags, an ad chain that may replace the scroll content, the app's icon and label over
 * a blurred icon backdrop, a forgot-password popup, the pattern listener, and a receiver that
 * closes the screen. The "lock_from" extra decides where success and the back key lead. Failed
 * attempts are counted in wrongCount. From the third counted failure the forgot-password popup
 * opens, and every failure wipes the drawing after 500 ms through hideRunnable.
 */
package com.drarilia.avsantivirus.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.applock.view.PatternView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdChainBuilder;
import unnamed.AdViewListener;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.BlurHelper;
import unnamed.ErrorLogger;
import unnamed.LockHelper;
import unnamed.PatternUtils;
import unnamed.PreferenceStore;

public class UnlockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Counts only wrong patterns of four or more cells and is never reset while the activity
     * lives, so once it reaches 3 every later failure reopens the popup.
     */
    int wrongCount = 0;
    PatternView patternView;
    ImageView appIconView;
    private TextView appLabel;
    private LockHelper lockHelper;

    Drawable appIcon;
    /**
     * Posted with a 500 ms delay after a wrong pattern, and removed when a new drawing starts or
     * the activity is destroyed, so a stale wrong drawing clears itself without erasing one in
     * progress.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            patternView.clearPattern();
        }
    };
    private ApplicationInfo appInfo;
    String lockedPackage;
    private PackageManager pckMan;
    String lockFrom;
    ImageView previewIcon;
    LinearLayout blurLayout;
    ScrollView contentScroll;

    ImageView anchorIcon;
    private FrameLayout anchorFrame;
    PopupWindow popupWindow;
    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        // From API 19 the window draws under the status bar: API 21 and above paint a transparent
        // status bar themselves, while API 19 and 20 use the translucent-status flag.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Each child group of the content view is made to fit system windows, so its content
            // is padded clear of the bars it now sits beneath.
            ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
            int i = 0, count = rootView.getChildCount();
            for (; i < count; i++) {
                View view = rootView.getChildAt(i);
                if (view instanceof ViewGroup) {
                    view.setFitsSystemWindows(true);
                    ((ViewGroup) view).setClipToPadding(true);
                }
            }
        }
        blurLayout = (LinearLayout) findViewById(R.id.blur_layout);
        anchorIcon = (ImageView) findViewById(R.id.lock_icon);
        anchorFrame = (FrameLayout) findViewById(R.id.blur_layout_frame);
        patternView = (PatternView) findViewById(R.id.lock_pattern_view);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        appLabel = (TextView) findViewById(R.id.lock_app_name);
        contentScroll = (ScrollView) findViewById(R.id.scroll_content);
        previewIcon = (ImageView) findViewById(R.id.preview_icon);

        PreferenceStore.getInstance().get("installation_time");
        // Ad networks, each followed by its placement id
        List<Object> types = new ArrayList<>();
        types.add("du");
        types.add(149327);
        types.add("admob");
        types.add("ca-app-pub-0000000000000000/0000000000");
        types.add("altamob");
        types.add("0000000000000000_0000000000000000");
        // When the ad chain delivers a view, it replaces everything in the scroll area, and the
        // large app icon gives way to the small preview icon.
        adViewListener = new AdViewListener() {
            @Override
            public final void onAdViewReady(View view) {
                contentScroll.removeAllViews();
                contentScroll.addView(view);

                appIconView.setVisibility(View.GONE);
                previewIcon.setVisibility(View.VISIBLE);
                // appIcon is only assigned later in onCreate, so an ad delivered before then
                // leaves the preview without the app icon.
                if (appIcon != null) {
                    previewIcon.setImageDrawable(appIcon);
                }
            }
        };
        new AdChainBuilder(adViewListener, this, types);

        Intent receivedIntent = getIntent();
        lockedPackage = receivedIntent.getStringExtra("lock_package_name");
        lockFrom = receivedIntent.getStringExtra("lock_from");
        pckMan = getPackageManager();
        lockHelper = new LockHelper(this);

        View popupView = LayoutInflater.from(this).inflate(R.layout.activity_forgot_password, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // A non-null background lets the popup be dismissed by outside touches on older platform
        // versions, which setOutsideTouchable relies on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        TextView forgotPsw = (TextView) popupView.findViewById(R.id.forgot_password);
        forgotPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(UnlockActivity.this, ForgotPasswordActivity.class);
                UnlockActivity.this.startActivity(intent);
            }
        });

        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were removed but
            // kept their data. An unknown name throws NameNotFoundException, caught below, which
            // leaves the icon, label and blur unset.
            appInfo = pckMan.getApplicationInfo(lockedPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (appInfo != null) {
                appIcon = pckMan.getApplicationIcon(appInfo);
                try {
                    String appLabelText = pckMan.getApplicationLabel(appInfo).toString();
                    appLabel.setText(appLabelText);
                } catch (Exception e2) {
                    try {
                        ErrorLogger.logException(e2);
                    } catch (Exception ignored) {
                    }
                }
                appIconView.setImageDrawable(appIcon);
                // A separate final reference is fetched so the pre-draw listener can turn this
                // icon into a bitmap once the layout is about to draw.
                final Drawable d = pckMan.getApplicationIcon(appInfo);
                blurLayout.setBackgroundDrawable(d);
                ViewTreeObserver viewTreeObserver = blurLayout.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public final boolean onPreDraw() {
                        // Removing itself first makes the blur run on the first draw only, and
                        // returning true lets that draw go ahead.
                        blurLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        blurLayout.buildDrawingCache();
                        try {
                            new BitmapUtils();
                            Bitmap blurLayoutViewDrawable = BitmapUtils.drawableToBitmap(d, blurLayout);
                            // A null bitmap, or one with zero width or height, is skipped rather
                            // than passed to the blur.
                            if (blurLayoutViewDrawable != null && blurLayoutViewDrawable.getWidth() > 0 && blurLayoutViewDrawable.getHeight() > 0) {
                                Bitmap blurBitmap = BlurHelper.blur(blurLayoutViewDrawable);
                                BlurHelper.apply(UnlockActivity.this, blurBitmap, blurLayout);
                            }
                        } catch (Exception e) {
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception e2) {
                            }
                        }
                        return true;
                    }
                });
            }

        } catch (PackageManager.NameNotFoundException e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }

        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public final void onPatternStart() {
                // Cancels a pending clear so a new drawing is not erased partway through.
                patternView.removeCallbacks(hideRunnable);
            }

            @Override
            public final void onPatternDetected(List<PatternView.Cell> pattern) {
                // The saved value and the encoded drawing are compared as plain strings.
                String svdedPattern = PreferenceStore.getInstance().getString("applock_ped", "");
                String newCode = PatternUtils.encode(pattern, 3);
                if (svdedPattern.equals(newCode)) {
                    patternView.setDisplayMode(PatternView.DisplayMode.Correct);
                    // When opened from the app lock's own main screen, success goes back to that
                    // screen. From anywhere else it records the time and package of this unlock,
                    // marks the package unlocked and closes.
                    if (lockFrom.equals("lock_from_lock_main_activity")) {
                        Intent intent = new Intent(UnlockActivity.this, ApplockMainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        PreferenceStore.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                        PreferenceStore.getInstance().putString("last_load_package_name", lockedPackage);
                        LockHelper.markUnlocked(lockedPackage);
                        finish();
                    }
                } else {
                    patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                    // Strokes of under four cells show as wrong but are not counted. For example,
                    // failures of 5, 2, 4 and 6 cells give wrongCount 1, 1, 2 and 3, and only the
                    // last opens the popup.
                    if (pattern.size() >= 4) wrongCount++;
                    if (wrongCount >= 3) {
                        patternView.postDelayed(hideRunnable, 500);
                        // A popup cannot be attached to a window that is going away, so it is
                        // shown only while the activity is not finishing. It hangs 20 px below the
                        // lock icon.
                        if (!isFinishing()) {
                            popupWindow.showAsDropDown(anchorIcon, 0, 20);
                        }
                    }
                    if (wrongCount >= 5) {
                        patternView.postDelayed(hideRunnable, 500);
                    } else {
                        patternView.postDelayed(hideRunnable, 500);
                    }
                }
            }
        });

        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_unlock_this_app");
        // RECEIVER_NOT_EXPORTED, passed from API 33 on, and the signature permission before it
        // stop other apps from closing this screen with the action.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter, getPackageName() + ".permission.FINISH_UNLOCK", null);
        }
        // Tapping this frame also opens the forgot-password popup, without any failed attempts.
        anchorFrame.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The default back action is replaced. From "lock_from_finish" the user is sent to the
        // home screen, and from the app lock's main screen this screen just closes. Otherwise the
        // app lock's main screen opens on top, and this screen stays in the back stack.
        if (lockFrom.equals("lock_from_finish")) {
            Intent startHome = new Intent(Intent.ACTION_MAIN);
            startHome.addCategory(Intent.CATEGORY_HOME);
            startActivity(startHome);
            finish();

        } else if (lockFrom.equals("lock_from_lock_main_activity")) {
            finish();

        } else {
            Intent intent = new Intent(UnlockActivity.this, ApplockMainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // Only the frame is registered with this listener, and it opens the same popup as three
        // counted failures.
        switch (v.getId()) {
            case R.id.blur_layout_frame:
                if (!isFinishing()) {
                    popupWindow.showAsDropDown(anchorIcon, 0, 20);
                }
                break;
        }
    }

    /**
     * Closes the activity when the "finish_unlock_this_app" broadcast arrives, which
     * UnlockSelfActivity sends after its pattern check succeeds with "lock_from_unlock".
     */
    final class FinishReceiver extends BroadcastReceiver {
        private FinishReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_unlock_this_app")) {
                UnlockActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops a pending clear so it does not run against a destroyed screen.
            patternView.removeCallbacks(hideRunnable);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e2) {
            }
        }

        // Pairs with the registration in onCreate, since a registered receiver must be
        // unregistered before the activity goes away.
        unregisterReceiver(finishReceiver);
        if (contentScroll != null) {
            contentScroll.removeAllViews();
        }
        // A popup still showing would leak its window once the activity is gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
