/*
 * Full-screen lock screen shown above the keyguard. setupViews finds the views and wires the click
 * listeners, the menu popup and its switch. It starts the shimmer on the unlock label, may request
 * an ad, and fills the memory, battery and storage gauges once. On the first pre-draw it sets a
 * darkened, blurred crop of the wallpaper as the background. Later time, date, battery and
 * home-key events arrive through SystemEventListener callbacks from the SystemEventReceiver
 * created here. onDestroy dismisses the popup, cancels the shimmer, clears the ad views and cuts
 * the receiver's link to the activity.
 */
package com.drarilia.avsantivirus.desklock;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.desklock.tools.PhoneCallReceiver;
import com.drarilia.avsantivirus.desklock.view.DeskProgressView;
import com.drarilia.avsantivirus.desklock.view.LightShimmerTextView;
import com.drarilia.avsantivirus.desklock.view.SwipeBackLayout;

import java.util.ArrayList;
import java.util.Random;

import unnamed.ErrorLogger;
import unnamed.ActivityNavigator;
import unnamed.ShimmerAnimator;
import unnamed.ShimmerStarter;
import unnamed.ShimmerSetupCallback;
import unnamed.ShimmerView;
import unnamed.EligibilityChecker;
import unnamed.AdChainBuilder;
import unnamed.LockSettings;
import unnamed.DeviceUtils2;
import unnamed.StorageInfo;
import unnamed.MemoryUtils;
import unnamed.SizeFormatter3;
import unnamed.SwipeBackBaseActivity;
import unnamed.BitmapUtils;
import unnamed.StackBlur;
import unnamed.SystemEventReceiver;
import unnamed.SystemEventListener;

public class NewSimpleLockActivity extends SwipeBackBaseActivity implements SystemEventListener {
    /**
     * These three fields are package-private so the listener classes can reach them.
     */
    PopupWindow menuPopup;
    ImageView menuButton;
    ScrollView adScrollView;
    private TextView topText;
    private TextView bottomText;
    private DeskProgressView batteryProgress;
    private ShimmerAnimator shimmerAnimator;
    private TextView memoryText;
    private DeskProgressView memoryProgress;
    private DeskProgressView storageProgress;
    private TextView storageText;
    private FrameLayout adFrame;
    private String shimmerLabel;
    private LightShimmerTextView shimmerTextView;
    private TextView chargingText;
    private TextView batteryText;
    private PercentRelativeLayout backgroundLayout;
    private SystemEventReceiver statusHelper;

    /**
     * Returns without starting when the lock is disabled or PhoneCallReceiver reports a call.
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
     */
    public static void start(Context context) {
        if (!LockSettings.isEnabled() || PhoneCallReceiver.inCall) {
            return;
        }
        Intent intent = new Intent(context, NewSimpleLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void setupViews() {

        Window window = getWindow();
        // Lets the window appear above the lock screen and dismiss the keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // 设置Activity全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 21 the window draws its own status bar background so a colour can be set on it.
        // Older versions get a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Pull-to-back is turned on from the left edge.
        swipeBackLayout.setEnablePullToBack(true);
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);

        // A failure to set the status bar colour is logged, and errors from the logger itself are
        // swallowed, so setup goes on.
        try {
            ActivityNavigator.setStatusBarColor(this, getResources().getColor(R.color.main_red));
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }

        menuButton = (ImageView) findViewById(R.id.sr_menu_button);
        menuButton.setOnClickListener(new MenuClickListener(this));

        memoryText = (TextView) findViewById(R.id.sr_memory_text);
        memoryProgress = (DeskProgressView) findViewById(R.id.sr_memory_pv);
        storageProgress = (DeskProgressView) findViewById(R.id.sr_storage_pv);
        storageText = (TextView) findViewById(R.id.sr_storage_text);

        View junkLayout = findViewById(R.id.sr_junk_layout);
        junkLayout.setOnClickListener(new JunkClickListener(this));

        View boostLayout = findViewById(R.id.sr_boost_layout);
        boostLayout.setOnClickListener(new BoostClickListener(this));

        View batteryLayout = findViewById(R.id.sr_battery_layout);
        batteryLayout.setOnClickListener(new BatteryClickListener(this));

        adFrame = (FrameLayout) findViewById(R.id.sr_ad_frame);
        shimmerTextView = (LightShimmerTextView) findViewById(R.id.sr_quick_lock);
        shimmerLabel = getResources().getString(R.string.common_slide_to_unlock);
        chargingText = (TextView) findViewById(R.id.sr_charging_text);
        adScrollView = (ScrollView) findViewById(R.id.sr_scroll_view);
        topText = (TextView) findViewById(R.id.sr_clock_text);
        bottomText = (TextView) findViewById(R.id.sr_date_text);
        backgroundLayout = (PercentRelativeLayout) findViewById(R.id.sr_root_view);
        batteryProgress = (DeskProgressView) findViewById(R.id.sr_battery_pv);
        batteryText = (TextView) findViewById(R.id.sr_battery_text);


        View menuView = LayoutInflater.from(this).inflate(R.layout.menu_locker_simple, null);
        menuPopup = new PopupWindow(menuView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 使其聚集
        menuPopup.setFocusable(true);
        // 设置允许在外点击消失
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        // The non-null background drawable together with outside touches lets a tap outside the
        // popup dismiss it.
        menuPopup.setOutsideTouchable(true);


        SwitchCompat onOffSwitch = (SwitchCompat)menuView.findViewById(R.id.switch_btn);
        // The switch state is set before the listener is attached, so this call does not run
        // CheckedChangeListener, which would finish the activity.
        onOffSwitch.setChecked(LockSettings.isEnabled());
        onOffSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // The receiver gets the application context and this activity as its listener. onDestroy
        // later clears that listener and unregisters the receiver.
        statusHelper = new SystemEventReceiver(getApplicationContext(), this);

        shimmerTextView.setText(shimmerLabel);
        shimmerAnimator = new ShimmerAnimator();
        // Each shimmer sweep lasts 2800 ms.
        shimmerAnimator.duration = 2800L;
        // start the shimmer unless it already runs, waiting for the view's setup if needed
        if (shimmerAnimator.animator == null || !shimmerAnimator.animator.isRunning()) {
            Runnable starter = new ShimmerStarter(shimmerAnimator, shimmerTextView);
            // If the shimmer view is not set up yet, the starter is handed to a setup callback and
            // runs later.
            if (!((ShimmerView) shimmerTextView).isSetUp()) {
                ((ShimmerView) shimmerTextView).setAnimationSetupCallback(new ShimmerSetupCallback(shimmerAnimator, starter));
            } else {
                starter.run();
            }
        }

        // An ad is requested on a random half of launches, and only when
        // EligibilityChecker.isNewInstall returns true. The ad view arrives through
        // AdViewCallback.
        if (new Random().nextBoolean() && EligibilityChecker.isNewInstall()) {
            ArrayList<Object> params = new ArrayList<>();
            params.add("du");
            params.add(149320);
            params.add("admob");
            params.add("ca-app-pub-0000000000000000/0000000000");
            params.add("altamob");
            params.add("0000000000000000_0000000000000000");
            adViewListener = new AdViewCallback(this);
            new AdChainBuilder(adViewListener, this, params);
        }

        long totalMemory = MemoryUtils.getTotalMemory();
        long usedMemory = totalMemory - MemoryUtils.getAvailableMemory(getApplicationContext());
        SizeFormatter3.formatSize(usedMemory);
        // The gauge takes a fraction: 45 percent becomes a sweep of 0.45.
        int memoryPercentage = MemoryUtils.getMemoryUsagePercent(getApplicationContext());


        memoryProgress.setSweep(memoryPercentage / 100f);
        memoryText.setText(memoryPercentage + "%");

        // Registering a null receiver for this sticky action returns the last battery intent
        // without registering anything.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // 电量百分比
        int batteryPct = -1;

        // For example, level 50 on scale 200 gives 25. If either extra is missing the value stays
        // -1.
        if (level >= 0 && scale > 0) {
            batteryPct = (level * 100) / scale;
        }

        batteryProgress.setSweep(batteryPct / 100f);
        batteryText.setText(batteryPct + "%");


        try {
            StorageInfo info = new StorageInfo();

            long total = info.getTotalSize();
            long used = info.getUsedSize();

            SizeFormatter3.formatSize(used);
            // The cast truncates: 30 used of 64 total gives 46.875, shown as 46. Any exception is
            // logged and the storage gauge is left unset.
            int percent = (int) ((used * 1.0d / total)*100.0d);
            storageProgress.setSweep(percent / 100f);
            storageText.setText(percent + "%");


        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }

        WallpaperManager wall = WallpaperManager.getInstance(this);
        // The wallpaper drawable is fetched once and captured by the pre-draw listener below.
        final Drawable drawable = wall.getDrawable();


        backgroundLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the blur runs once, on the first pre-draw.
                backgroundLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                backgroundLayout.buildDrawingCache();

                BitmapUtils bitmapUtils = new BitmapUtils();

                Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable, backgroundLayout);

                Context context = NewSimpleLockActivity.this;


                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(2.5f,2.5f); //长和宽放大缩小的比例
                // Crops the central half, from one quarter to three quarters of each side minus
                // one pixel, and scales it by 2.5. A 1080 by 1920 bitmap becomes a 539 by 959
                // crop, about 1348 by 2398 after scaling.
                bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/4, bitmap.getHeight()/4,
                        (bitmap.getWidth()/2)-1,(bitmap.getHeight()/2)-1,scaleMatrix, true);

                Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                ColorMatrix cm = new ColorMatrix();
                ColorMatrix drawCM = new ColorMatrix();
                float saturation = 0.6692913f;
                cm.reset();
                // Multiplies red, green and blue by about 0.67 and keeps alpha, darkening the
                // image: a channel of 255 becomes about 170.
                cm.setScale(saturation, saturation, saturation, 1);
                // 应用到当前画笔
                drawCM.reset();
                drawCM.postConcat(cm);
                paint.setColorFilter(new ColorMatrixColorFilter(drawCM));
                //位示图 左  上 画笔
                canvas.drawBitmap(bitmap, 0, 0, paint);
                View blurView = backgroundLayout;

                // If the layout is not measured yet, no background is set. Because the listener is
                // already removed, there is no retry.
                if(resultBitmap == null || blurView == null || blurView.getMeasuredWidth() == 0 || blurView.getMeasuredHeight() == 0){
                    return true;
                }

                try{

                    long start = System.currentTimeMillis();

                    // Draws the darkened image into a bitmap one eighth of the view's size.
                    // Translating by the view's offset and scaling by 1/8 maps it in, and bitmap
                    // filtering smooths the shrink. Blurring the small bitmap costs less, and it
                    // is stretched back to full size as the background.
                    Bitmap blurBitmap = Bitmap.createBitmap((int) (blurView.getMeasuredWidth()/8f), (int) (blurView.getMeasuredHeight()/8f), Bitmap.Config.RGB_565);
                    Canvas blurCanvas = new Canvas(blurBitmap);
                    blurCanvas.translate(-blurView.getLeft()/8f,-blurView.getTop()/8f);
                    blurCanvas.scale(1/8f,1/8f);
                    Paint blurPaint = new Paint();
                    blurPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    blurCanvas.drawBitmap(resultBitmap,0,0,blurPaint);

                    Bitmap blurredBitmap = StackBlur.stackBlur(blurBitmap);

                    blurView.setBackgroundDrawable(new BitmapDrawable(context.getResources(),blurredBitmap));

                }catch (Exception e){
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception e1) {
                    }
                }

                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });


    }

    @Override
    public final void onTimeChanged(String timeString) {
        topText.setText(timeString);
    }

    @Override
    public final void onDateChanged(String dateString) {
        bottomText.setText(dateString);
    }

    @Override
    public final void onBatteryChanged(Intent intent) {
        // Missing extras default to 0 before DeviceUtils2 turns them into a percentage.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

        // 电量百分比
        int percent = DeviceUtils2.getPercent(level, scale);

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // 是否正在充电
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        // 预估剩余时间
        String remainingText = DeviceUtils2.getRemainingTimeText(getApplicationContext(), intent, percent);

        // The charging text stays visible only while charging or full and with a non-empty
        // estimate. Every other case ends INVISIBLE, which keeps its layout space.
        if (isCharging) {
            chargingText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(remainingText)) {
                chargingText.setText(remainingText);
                return;
            }
        }
        chargingText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onHomeKeyPressed() {
        // Pressing the home key closes the lock screen.
        finish();
    }



    @Override
    protected void onDestroy() {
        // Clears Glide's memory cache.
        Glide.get(this).clearMemory();
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        super.onDestroy();
        if (shimmerAnimator != null) {
            if (shimmerAnimator.animator != null) {
                shimmerAnimator.animator.cancel();
            }
        }
        if (adScrollView != null) {
            adScrollView.removeAllViews();
        }
        // Clearing the listener stops later receiver events from reaching this destroyed activity.
        // The receiver is unregistered only when it exists.
        statusHelper.listener = null;
        Context applicationContext = getApplicationContext();
        if (statusHelper.receiver != null) {
            applicationContext.unregisterReceiver(statusHelper.receiver);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }
}
