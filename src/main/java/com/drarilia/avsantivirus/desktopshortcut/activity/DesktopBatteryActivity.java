/*
 * Battery screen with two paths. If the stored run time is under ten minutes old, it shows the
 * finished result at once. Otherwise it stores the current time, hands an ad list to
 * AdChainBuilder with a listener that adds a ready ad view into layout_native_ad, and spins a scan
 * icon. When the spin ends it starts the battery sweep chain continued by BarStepListener, plus a
 * 100-tick countdown of minutes in statusText. The bar, battery, overlay and result views, along
 * with startX and stage, are package-visible so BarStepListener can drive them.
 */
package com.drarilia.avsantivirus.desktopshortcut.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.service.ControlService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AdChainBuilder;
import unnamed.AdViewListener;
import unnamed.BatteryTimeEstimator;
import unnamed.DimenUtils;
import unnamed.PreferenceStore;
import unnamed.SpanUtils;
import unnamed.TaskUtils;
import unnamed.BaseActivity;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DesktopBatteryActivity extends BaseActivity {
    ImageView barOne;
    ImageView barTwo;
    ImageView barThree;
    ImageView barFour;
    ImageView barFive;
    ImageView barSix;
    ImageView batteryImage;
    /**
     * Set to height dpToPx(68) when the scan is skipped, and animated down to that same value at
     * the end of the chain.
     */
    FrameLayout contentLayout;
    ImageView doneIcon;
    TextView statusText;
    FrameLayout overlayLayout;
    ImageView resultIcon;
    LinearLayout resultLayout;
    ImageView scanIconOne;
    ImageView scanIconTwo;
    ImageView scanIconThree;

    private Handler handler;
    /**
     * Number of full turns for the scan icon; 3 turns give a rotation from 0 to 1080 degrees.
     */
    private int spinTurns = 3;
    /**
     * Assigned only after the spin ends in the scan path. It is still null if the screen took the
     * recent-run path or closed before the spin finished.
     */
    Disposable subscription;
    int tickCount;

    /**
     * Left edge from which bar thresholds are measured. Bar n appears once the battery image's x
     * passes startX plus (n - 1) times dpToPx(30).
     */
    float startX = - DimenUtils.dpToPx(20);
    /**
     * Raised by BarStepListener before each step; 0 means no sweep has finished yet.
     */
    int stage = 0;
    /**
     * Countdown length: 20000 ms divided by the 200 ms tickInterval gives tickCount 100.
     */
    int totalDuration = 20 * 1000;
    int tickInterval = 200;
    /**
     * Minutes added to the displayed value per tick. It stays 0 until the spin finishes.
     */
    double minutesPerStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_battery);

        handler = new Handler();
        setStatusBarColor(getResources().getColor(R.color.view_dark_blue));

        barOne = (ImageView) findViewById(R.id.view_bar_1);
        barTwo = (ImageView) findViewById(R.id.view_bar_2);
        barThree = (ImageView) findViewById(R.id.view_bar_3);
        barFour = (ImageView) findViewById(R.id.view_bar_4);
        barFive = (ImageView) findViewById(R.id.view_bar_5);
        barSix = (ImageView) findViewById(R.id.view_bar_6);

        batteryImage = (ImageView) findViewById(R.id.image_battery);

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);

        doneIcon = (ImageView) findViewById(R.id.image_done);
        statusText = (TextView) findViewById(R.id.text_status);
        overlayLayout = (FrameLayout) findViewById(R.id.layout_overlay);

        resultIcon = (ImageView) findViewById(R.id.image_icon);

        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        // The empty listener still makes the layout clickable, so taps on it are consumed there.
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero for both animation resources turns off the exit transition.
                overridePendingTransition(0, 0);
            }
        });

        scanIconOne = (ImageView) findViewById(R.id.image_icon_1);
        scanIconTwo = (ImageView) findViewById(R.id.image_icon_2);
        scanIconThree = (ImageView) findViewById(R.id.image_icon_3);

        // True when at most ten minutes (600000 ms) have passed since the stored time. The time is
        // written only in the other branch, so showing the result again does not extend the
        // window.
        boolean isRecentOptimized = System.currentTimeMillis() -
                PreferenceStore.getInstance().getLong("shortcut_desktop_battery") <= 10 * 60 * 1000;

        if (isRecentOptimized) {
            scanIconOne.setVisibility(View.GONE);
            scanIconTwo.setVisibility(View.GONE);
            scanIconThree.setVisibility(View.GONE);

            resultIcon.setVisibility(View.VISIBLE);

            doneIcon.setVisibility(View.INVISIBLE);
            overlayLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.already_optimized));
            statusText.setTextColor(getResources().getColor(R.color.default_text_gray));
            statusText.setTextSize(14);

            // Matches the final height reached by the stage 9 shrink, so both paths end in the
            // same layout.
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = (int) DimenUtils.dpToPx(68);
            contentLayout.setLayoutParams(params);
        } else {
            PreferenceStore.getInstance().putLong("shortcut_desktop_battery", System.currentTimeMillis());

            // Six entries alternating a string key with an identifier, handed to AdChainBuilder
            // together with the listener.
            ArrayList<Object> adChain = new ArrayList<>();

            adChain.add("du");
            adChain.add(149327);
            adChain.add("admob");
            adChain.add("ca-app-pub-0000000000000000/0000000000");
            adChain.add("altamob");
            adChain.add("0000000000000000_0000000000000000");

            adViewListener = new AdViewListener() {
                @Override
                public void onAdViewReady(View ad) {
                    ((ViewGroup) findViewById(R.id.layout_native_ad)).addView(ad);
                }
            };
            new AdChainBuilder(adViewListener, this, adChain);

            // Start scan animation
            final ObjectAnimator animator = ObjectAnimator.ofFloat(scanIconOne, "Rotation",
                    0f, 0f + (360f * spinTurns));
            animator.setDuration(1500);
            // The three turns slow down over 1500 ms before the sweep takes over.
            animator.setInterpolator(new DecelerateInterpolator());

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    scanIconOne.setVisibility(View.GONE);
                    scanIconTwo.setVisibility(View.GONE);
                    scanIconThree.setVisibility(View.GONE);

                    resultLayout.setVisibility(View.VISIBLE);

                    long currentBatteryMillis = BatteryTimeEstimator.estimateRemainingMillis(getApplicationContext(), ControlService.batteryLevel);
                    // Divides the estimate in ms by 40 and then by 60000, both as long division
                    // that drops remainders. For example, 24000000 ms gives 600000, then 10
                    // minutes.
                    long minutesLeft = currentBatteryMillis / 40 / 60000;

                    tickCount = totalDuration / tickInterval;
                    // Cast to double so the per-tick step keeps its fraction: 10 minutes over 100
                    // ticks gives 0.1.
                    minutesPerStep = (double) minutesLeft / (double) tickCount;

                    new StringBuilder().append(minutesLeft).append("||").append(tickCount);

                    barOne.setVisibility(View.GONE);
                    barTwo.setVisibility(View.GONE);
                    barThree.setVisibility(View.GONE);
                    barFour.setVisibility(View.GONE);
                    barFive.setVisibility(View.GONE);
                    barSix.setVisibility(View.GONE);

                    // The first sweep lasts 4000 ms and uses the same position formula and bar
                    // thresholds as BarStepListener's stages. Its listener starts stage 1 when it
                    // ends.
                    ValueAnimator batteryAnimator = ValueAnimator.ofFloat(0, 1);
                    batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            float battery = (value * DimenUtils.dpToPx(278)) + -DimenUtils.dpToPx(74);

                            batteryImage.setX(battery);

                            if (battery > startX) {
                                barOne.setVisibility(View.VISIBLE);
                            }

                            if (battery > startX + DimenUtils.dpToPx(30)) {
                                barTwo.setVisibility(View.VISIBLE);
                            }

                            if (battery > startX + DimenUtils.dpToPx(30) * 2) {
                                barThree.setVisibility(View.VISIBLE);
                            }

                            if (battery > startX + DimenUtils.dpToPx(30) * 3) {
                                barFour.setVisibility(View.VISIBLE);
                            }

                            if (battery > startX + DimenUtils.dpToPx(30) * 4) {
                                barFive.setVisibility(View.VISIBLE);
                            }

                            if (battery > startX + DimenUtils.dpToPx(30) * 5) {
                                barSix.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    batteryAnimator.setDuration(4000);
                    batteryAnimator.addListener(new BarStepListener(DesktopBatteryActivity.this));
                    batteryAnimator.start();
                    animators.add(batteryAnimator);

                    new StringBuilder().append(tickCount).append("||").append(tickInterval).append(">>").append(minutesPerStep);

                    // Emits the numbers 0 to tickCount - 1, the first at once and then one every
                    // 200 ms. They are delivered on the main thread so accept can update
                    // statusText.
                    subscription = Flowable.intervalRange(0L, tickCount, 0L, tickInterval, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object tick) {
                                    // Rounds up tick times step. With a step of 0.1, tick 0 shows
                                    // 0, tick 15 shows 2 (ceil of 1.5), and the last tick 99 shows
                                    // 10, which equals minutesLeft.
                                    int minutes = (int) Math.ceil((Long) tick * minutesPerStep);
                                    // The same string is inserted into battery_life_left and
                                    // passed to highlightText with 17, so the two match exactly.
                                    String finalString = minutes + " ";
                                    String text = getResources().getString(R.string.battery_life_left, finalString);

                                    SpannableString boldText = SpanUtils.highlightText(text, finalString, 17);
                                    statusText.setText(boldText);
                                }
                            });
                }
            });
            animator.start();
            animators.add(animator);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // subscription may still be null at this point; see its field.
        TaskUtils.cancelIfRunning(subscription);
    }
}
