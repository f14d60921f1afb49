/*
 * Runs a timed boost screen: it records the entry time, lists the non-system installed packages on
 * a background thread while a spinner turns, and starts the main sequence once both the list and
 * the 1.5 s spin have finished. The icon row is laid out once by buildIconGrid, filled by
 * showAppIcons from the shared pendingApps queue, and cleared by a sweep on a 4 s step timer,
 * while a second timer counts the shown number down. The last sweep calls finishBoost, which fades
 * the scan views and hands off to showResult. An entry soon after the stored time skips straight
 * to the finished layout, and onDestroy stops the timers, the scan and any pending handler posts.
 */
package com.drarilia.avsantivirus.desktopshortcut.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdChainBuilder;
import unnamed.LauncherAppUtils;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.BoostResultHelper;
import unnamed.CommonUtils;
import unnamed.DimenUtils;
import unnamed.PreferenceStore;
import unnamed.RoundedCornerTransform;
import unnamed.SpanUtils;
import unnamed.TaskUtils;
import unnamed.TextHolder;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Screen whose state lives in the fields below; every callback that reads or writes them runs on
 * the main thread, because the Rx chains observe on the main scheduler and the animators and
 * handler post there.
 */
public class DesktopBoostActivity extends BaseActivity {

    ImageView spinner;
    Handler handler;
    ImageView progressIcon;
    /**
     * Set when the spinner's rotation ends; together with scanDone it gates the single start of
     * the icon sequence.
     */
    boolean animationDone;
    /**
     * Set when the package scan completes; whichever of the two flags is set second triggers the
     * sequence.
     */
    boolean scanDone;
    TextView statusText;
    TextView countText;
    ImageView completeIcon;
    ImageView checkIcon;
    TextView memoryText;
    private Disposable scanSubscription;
    FrameLayout iconContainer;
    LinearLayout scanPanel;
    /**
     * Horizontal travel of the icon row, in pixels: the screen width minus 17.5dp and 8dp on each
     * side. It is used both as the distance each icon slides off and as the span the sweeper image
     * crosses.
     */
    float sweepDistance;
    /**
     * One slot per icon position, in left-to-right order; the slots are reused for every batch.
     */
    ArrayList<ImageView> iconViews = new ArrayList<>();
    /**
     * Package names still waiting to be shown, consumed from the front by showAppIcons, so each
     * app appears at most once.
     */
    LinkedList<TextHolder> pendingApps = new LinkedList<TextHolder>();
    /**
     * Number shown by the countdown and used for the freed figure, capped at 20 in the sequence
     * start.
     */
    int appCount;
    Disposable countdownTimer;
    Disposable stepTimer;
    private ImageView boostIcon;
    /**
     * 40dp converted to pixels and truncated to a whole pixel, then kept as a float so the grid
     * arithmetic can divide by it.
     */
    private float iconSize = (int) DimenUtils.dpToPx(40f);
    FrameLayout progressContainer;
    /**
     * Total length of the step timer in milliseconds, (steps - 1) * 4000; the countdown spreads
     * its ticks across this span.
     */
    int stepDelay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_boost);
        // Time of the last boost from this shortcut, compared against the current time just below.
        long lastBoostTime = PreferenceStore.getInstance().getLong("shortcut_desktop_boost");
        handler = new Handler();
        setStatusBarColor(getResources().getColor(R.color.boost_status_bar));
        iconContainer = (FrameLayout) findViewById(R.id.app_icon_container);
        scanPanel = (LinearLayout) findViewById(R.id.scan_panel);
        // Both the try and back buttons close the screen with no exit transition, using 0 for both
        // animation resources.
        findViewById(R.id.try_button).setOnClickListener(view -> {
            finish();
            overridePendingTransition(0, 0);
        });
        progressContainer = (FrameLayout) findViewById(R.id.progress_container);
        checkIcon = (ImageView) findViewById(R.id.big_check);
        memoryText = (TextView) findViewById(R.id.memory_txt);
        completeIcon = (ImageView) findViewById(R.id.complete_icon);
        statusText = (TextView) findViewById(R.id.note_txt);
        countText = (TextView) findViewById(R.id.count_txt);
        // Consumes clicks on the panel
        scanPanel.setOnClickListener(view -> {
        });
        findViewById(R.id.back_button).setOnClickListener(view -> {
            finish();
            overridePendingTransition(0, 0);
        });
        progressIcon = (ImageView) findViewById(R.id.progress_icon);
        spinner = (ImageView) findViewById(R.id.spinner);
        // A boost within the last ten minutes only shows the result
        boolean boostedRecently = System.currentTimeMillis() - lastBoostTime <= 600000;
        if (boostedRecently) {
            scanPanel.setVisibility(View.VISIBLE);
            memoryText.setText(getString(R.string.memory_boosted));
            checkIcon.setVisibility(View.VISIBLE);
            memoryText.setVisibility(View.VISIBLE);
            completeIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);
            progressIcon.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            // Puts the progress area straight into the same final shape that showResult animates
            // to: full width (-1 is MATCH_PARENT) and 68dp high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(68f));
            progressContainer.setLayoutParams(params);
            return;
        }
        // The timestamp is written before the scan runs, so reopening within the window shows the
        // finished layout even if this run is closed early.
        PreferenceStore.getInstance().putLong("shortcut_desktop_boost", System.currentTimeMillis());
        buildIconGrid();
        // Emits one holder per package on the io scheduler, buffers them without dropping any, and
        // delivers them to pendingApps on the main thread; completion triggers the icon sequence
        // if the spinner has already stopped.
        scanSubscription = Flowable.create(new FlowableOnSubscribe<TextHolder>() {

            @Override
            public void subscribe(FlowableEmitter<TextHolder> emitter) {
                // Flags 0 asks only for the basic package info, which is enough for the name and
                // application flags read here.
                List<PackageInfo> packageInfoList = getApplicationContext().getPackageManager().getInstalledPackages(0);
                for (PackageInfo packageInfo : packageInfoList) {
                    TextHolder holder = new TextHolder();
                    holder.text = packageInfo.packageName;
                    // Packages with FLAG_SYSTEM set are skipped, so only apps with that bit clear
                    // reach the queue.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }
                    emitter.onNext(holder);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                TextHolder holder = (TextHolder) o;
                pendingApps.add(holder);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                // A failed scan closes the screen
                finish();
                overridePendingTransition(0, 0);
            }
        }, new Action() {
            @Override
            public void run() {
                // Both this callback and the spinner's end listener run on the main thread, so the
                // flag check cannot interleave and the sequence starts exactly once, from
                // whichever finishes last.
                scanDone = true;
                if (scanDone && animationDone) {
                    spinner.setVisibility(View.GONE);
                    progressIcon.setVisibility(View.GONE);
                    scanPanel.setVisibility(View.VISIBLE);
                    startSweepAnimation();
                    final int count = pendingApps.size();
                    // Number of batches needed to show every app at one icon per slot. For
                    // example, 23 apps and 6 slots give ceil(3.83) = 4, so steps = 5 and stepDelay
                    // = 16000; more than 5 batches caps steps at 6.
                    int average = (int) Math.ceil(count / (double) iconViews.size());
                    final int steps;
                    if (average > 5) {
                        steps = 6;
                    } else {
                        steps = average + 1;
                    }
                    stepDelay = (steps - 1) * 4000;
                    String test = steps + "|||" + count + "|||" + iconViews.size();
                    // Emits 0 to steps - 1, the first at once and then every 4 s. Tick 0 fills the
                    // first batch; each later tick slides the current batch off, then either
                    // refills or finishes.
                    stepTimer = Flowable.intervalRange(0L, steps, 0L, 4000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            Long step = (Long) o;
                            // Every icon starts its 400 ms slide together and has the same
                            // duration, so the end of the last slot's slide stands for the whole
                            // batch.
                            if (step != 0) {
                                for (int i = 0; i < iconViews.size(); i++) {
                                    final int index = i;
                                    final ImageView view = iconViews.get(i);
                                    view.clearAnimation();
                                    // Slides the icon right by the full row width; it is then set
                                    // to GONE so a slot left empty by a short final batch stays
                                    // hidden.
                                    Animation translate = new TranslateAnimation(0, sweepDistance, 0, 0);
                                    translate.setDuration(400);
                                    view.setAnimation(translate);
                                    translate.startNow();
                                    translate.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            view.setVisibility(View.GONE);
                                            view.clearAnimation();
                                            // Only the last slot decides what follows. Finishing
                                            // happens when the queue is empty or this is the final
                                            // tick. With 23 apps the ticks are 0 to 4: ticks 1 to
                                            // 3 each clear a batch and show the next, and tick 4
                                            // clears the fourth batch of 5 and finishes.
                                            if (index == iconViews.size() - 1) {
                                                if (pendingApps.size() == 0 || step == steps - 1) {
                                                    finishBoost();
                                                } else {
                                                    showAppIcons();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            } else {
                                // First tick: fill the empty row without a preceding slide.
                                showAppIcons();
                            }
                        }
                    });

                    // Caps the countdown at 20; 23 apps gives 20, while 7 apps gives 7.
                    appCount = count >= 20 ? 20 : count;

                    // Spreads the countdown over the step timer's span. With 23 apps, 16000 / 20 =
                    // 800 ms per tick.
                    int delay = stepDelay / appCount;
                    // Emits 1 to appCount + 1, so the displayed value runs from appCount down to
                    // 0. With appCount 20 it shows 20, 19, and so on to 0 over 16 s, reaching 0 as
                    // the last step tick fires.
                    countdownTimer = Flowable.intervalRange(1L, appCount + 1, 0L, delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            Long current = (Long) o;
                            int currentCount = (int) (appCount + 1 - current);
                            String value = String.valueOf(currentCount);
                            SpannableString span = SpanUtils.highlightText(getResources().getString(R.string.apps_boosted, value), value, 12);
                            countText.setText(span);
                        }
                    });
                }
            }
        });
        // When an ad view is delivered it is appended to the ad container.
        adViewListener = nativeView -> ((ViewGroup) findViewById(R.id.ad_container)).addView(nativeView);
        // Flat list of alternating string keys and identifiers, handed to AdChainBuilder together
        // with this listener and the activity.
        ArrayList<Object> adData = new ArrayList<Object>();
        adData.add("du");
        adData.add(149327);
        adData.add("admob");
        adData.add("ca-app-pub-0000000000000000/0000000000");
        adData.add("altamob");
        adData.add("0000000000000000_0000000000000000");
        new AdChainBuilder(adViewListener, this, adData);
        // Three full turns over 1.5 s, slowing toward the end; its end is the second of the two
        // conditions that start the icon sequence.
        ObjectAnimator anim = ObjectAnimator.ofFloat(spinner, "Rotation", 0, 1080);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationDone = true;
                // Runs the same start sequence as the scan's completion callback, for the case
                // where the scan finished first.
                if (scanDone && animationDone) {
                    spinner.setVisibility(View.GONE);
                    progressIcon.setVisibility(View.GONE);
                    scanPanel.setVisibility(View.VISIBLE);
                    startSweepAnimation();
                    final int count = pendingApps.size();
                    int average = (int) Math.ceil(count / (double) iconViews.size());
                    final int steps;
                    if (average > 5) {
                        steps = 6;
                    } else {
                        steps = average + 1;
                    }
                    stepDelay = (steps - 1) * 4000;
                    String test = steps + "|||" + count + "|||" + iconViews.size();
                    stepTimer = Flowable.intervalRange(0L, steps, 0L, 4000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            Long step = (Long) o;
                            if (step != 0) {
                                for (int i = 0; i < iconViews.size(); i++) {
                                    final int index = i;
                                    final ImageView view = iconViews.get(i);
                                    view.clearAnimation();
                                    Animation translate = new TranslateAnimation(0, sweepDistance, 0, 0);
                                    translate.setDuration(400);
                                    view.setAnimation(translate);
                                    translate.startNow();
                                    translate.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            view.setVisibility(View.GONE);
                                            view.clearAnimation();
                                            if (index == iconViews.size() - 1) {
                                                if (pendingApps.size() == 0 || step == steps - 1) {
                                                    finishBoost();
                                                } else {
                                                    showAppIcons();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            } else {
                                showAppIcons();
                            }
                        }
                    });

                    appCount = count >= 20 ? 20 : count;

                    int delay = stepDelay / appCount;
                    countdownTimer = Flowable.intervalRange(1L, appCount + 1, 0L, delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            Long current = (Long) o;
                            int currentCount = (int) (appCount + 1 - current);
                            String value = String.valueOf(currentCount);
                            SpannableString span = SpanUtils.highlightText(getResources().getString(R.string.apps_boosted, value), value, 12);
                            countText.setText(span);
                        }
                    });
                }
            }
        });
        anim.start();
        // Registered in the inherited animators list, as every animator in this screen is.
        animators.add(anim);
    }

    private void buildIconGrid() {
        // Builds the sweep distance from the screen width, for example 360 - 35 - 16 = 309 if the
        // sizes come out in those units.
        sweepDistance = CommonUtils.getScreenWidth(MyApplication.getInstance()) - DimenUtils.dpToPx(17.5f) * 2 - DimenUtils.dpToPx(8) * 2;
        // The icons fit between two 15.5dp insets, so the usable width is the sweep distance minus
        // 31dp, 278 in the example.
        int width = (int) (sweepDistance - 2 * DimenUtils.dpToPx(15.5f));
        int remainder = (int) (width % iconSize);
        int count = (int) (width / iconSize);
        // The remainder is split across the count - 1 gaps. With width 278 and iconSize 40 this
        // gives 6 icons and 38 left over, so 7 per gap. That is under 8dp, so the count drops to 4
        // and each gap becomes (38 + 80) / 3 = 39, and 4*40 + 3*39 = 277 fits.
        int spacing = remainder / (count - 1);
        // Too little room between icons: drop two and spread the rest
        if (spacing < DimenUtils.dpToPx(8f)) {
            count -= 2;
            spacing = (int) (((remainder + iconSize * 2)) / (count - 1));
        }
        String test = spacing + "||" + count + "||" + remainder;
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                ImageView view = new ImageView(this);
                // The first icon is pinned to the start edge at the inset.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
                params.leftMargin = (int) DimenUtils.dpToPx(15.5f);
                view.setLayoutParams(params);
                iconViews.add(view);
                iconContainer.addView(view);
            } else if (i == count - 1) {
                ImageView view = new ImageView(this);
                // The last icon is pinned to the end edge with the same inset, so the row stays
                // symmetric even after integer rounding in the spacing.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.END | Gravity.CENTER_VERTICAL);
                params.rightMargin = (int) DimenUtils.dpToPx(15.5f);
                view.setLayoutParams(params);
                iconViews.add(view);
                iconContainer.addView(view);
            } else {
                ImageView view = new ImageView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
                // Middle icons are placed from the start at the inset plus i whole icon-and-gap
                // steps; with the example, i = 1 sits at 15.5dp + 79.
                params.leftMargin = (int) DimenUtils.dpToPx(15.5f) + ((int) iconSize + spacing) * i;
                view.setLayoutParams(params);
                iconViews.add(view);
                iconContainer.addView(view);
            }
        }
        // The sweeper image, 73.5dp by 67dp, is added after the icons, and FrameLayout draws later
        // children on top, so it passes over them.
        boostIcon = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) DimenUtils.dpToPx(73.5f), (int) DimenUtils.dpToPx(67f), Gravity.START | Gravity.CENTER_VERTICAL);
        boostIcon.setLayoutParams(params);
        boostIcon.setImageBitmap(BitmapUtils.decodeRawBitmap(this, R.drawable.boost_sweeper));
        iconContainer.addView(boostIcon);
    }

    // Fills the icon row with the next pending apps, 150 ms apart
    private void showAppIcons() {
        // Slots beyond the remaining queue are left untouched. After a sweep they stay GONE;
        // before the first batch they are still blank.
        for (int i = 0; i < iconViews.size(); i++) {
            final ImageView view = iconViews.get(i);
            if (pendingApps.size() == 0) {
                break;
            }
            // The app is removed from the queue and its icon is looked up now; only the drawing
            // waits for the delay.
            final Drawable icon = LauncherAppUtils.getAppIcon(pendingApps.pollFirst().text);
            // Slot i starts at i * 150 ms, so a row of 4 starts at 0, 150, 300 and 450 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The old image is cleared first so the previous batch's icon is not visible
                    // while the new one loads and cross-fades in.
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setImageDrawable(null);
                    // Load the icon with rounded corners
                    Glide.with(MyApplication.getInstance()).load(icon).apply(new RequestOptions().transform(new RoundedCornerTransform(8)).centerCrop()).transition(new DrawableTransitionOptions().crossFade()).into(view);
                    // The pop-in also makes the slot visible again after the sweep hid it.
                    popIn(view);
                }
            }, i * 150);
        }
    }

    /**
     * Scales an icon from 0 up to 1.1 and back to 1 in two 200 ms stages, 400 ms in all, making it
     * visible when the set starts.
     */
    private void popIn(final ImageView view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{0f, 1.1f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "ScaleY", new float[]{0f, 1.1f});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.1f, 1f});
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "ScaleY", new float[]{1.1f, 1f});
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        anim1.setDuration(200);
        anim2.setDuration(200);
        anim3.setDuration(200);
        anim4.setDuration(200);
        // The set wires a chain: anim2 runs with anim1, anim3 follows anim1, and anim4 runs with
        // anim3, so both axes overshoot and then settle together.
        set.playTogether(anim1, anim2);
        set.playSequentially(anim1, anim3);
        set.playTogether(anim3, anim4);
        set.start();
        animators.add(set);
    }

    /**
     * Fades out the title, status text, count and icon row together, then hides them so they take
     * no space before the result appears.
     */
    private void finishBoost() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(findViewById(R.id.boost_title), "Alpha", new float[]{1f, 0f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(statusText, "Alpha", new float[]{1f, 0f});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(countText, "Alpha", new float[]{1f, 0f});
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(iconContainer, "Alpha", new float[]{1f, 0f});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2, anim3, anim4);
        // Hiding the views only after the fade finishes lets the fade be seen; showResult is
        // called from here so the result follows the fade.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                completeIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                iconContainer.setVisibility(View.GONE);
                showResult();
                super.onAnimationEnd(animation);
            }
        });
        set.start();
        animators.add(set);
    }

    private void showResult() {
        // The freed figure is derived from the count alone: 20 MB per counted app, so a capped
        // count of 20 shows 400MB.
        int freedMb = appCount * 20;
        SpannableString span = SpanUtils.highlightText(getResources().getString(R.string.boost_freed) + " " + freedMb + "MB",
                String.valueOf(freedMb), 17);
        memoryText.setText(span);
        // The check icon and memory text fade in from alpha 0. They are made visible in the start
        // listener, since until then they are still hidden from onCreate.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(checkIcon, "Alpha", new float[]{0f, 1f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(memoryText, "Alpha", new float[]{0f, 1f});
        ValueAnimator anim3 = ValueAnimator.ofFloat(1f, 0f);
        // Shrinks the progress area down to its 68dp result height
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value goes from 1 to 0, so the height shrinks from 68 + 102 = 170dp
                // down to 68dp.
                float extra = (Float) animator.getAnimatedValue() * DimenUtils.dpToPx(102f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) (extra + DimenUtils.dpToPx(68f)));
                progressContainer.setLayoutParams(params);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                checkIcon.setVisibility(View.VISIBLE);
                memoryText.setVisibility(View.VISIBLE);
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Called once all three animations have ended, with the result on screen.
                BoostResultHelper.onResultShown(DesktopBoostActivity.this);
            }
        });
        // Applies the 200 ms length to all three child animations.
        set.setDuration(200);
        set.playTogether(anim1, anim2, anim3);
        set.start();
        animators.add(set);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelIfRunning(scanSubscription);
        TaskUtils.cancelIfRunning(stepTimer);
        TaskUtils.cancelIfRunning(countdownTimer);
        // The early-return path still creates the handler, but the null check keeps this safe if
        // creation never got that far.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Loops the sweeper image across the row and back for as long as the screen runs. It starts
     * fully off the left by its own 73.5dp width and ends fully past the right.
     */
    final void startSweepAnimation() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(boostIcon, "TranslationX", new float[]{-DimenUtils.dpToPx(73.5f), sweepDistance + DimenUtils.dpToPx(73.5f)});
        anim1.setDuration(2000);
        // The 1 ms half-turn mirrors the image between the two passes, so it faces the way it is
        // moving; the final half-turn restores it before the next loop.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(boostIcon, "Rotation", new float[]{0, 180f});
        anim2.setDuration(1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(boostIcon, "TranslationX", new float[]{sweepDistance + DimenUtils.dpToPx(73.5f), -DimenUtils.dpToPx(73.5f)});
        anim3.setDuration(2000);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(boostIcon, "Rotation", new float[]{180f, 0});
        anim4.setDuration(1);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(anim1, anim2, anim3, anim4);
        // Restarting from the end listener makes the sweep repeat, with each loop adding a new set
        // to animators.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startSweepAnimation();
            }
        });
        set.start();
        animators.add(set);
    }
}
