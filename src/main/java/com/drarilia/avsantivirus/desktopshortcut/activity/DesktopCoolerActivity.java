/*
 * Runs an animated sweep over the installed non-system apps, or shows a short result if a sweep
 * ran within the last ten minutes. On a fresh run, onCreate stores the current time, builds a row
 * of icon slots sized to the screen, scans installed packages on an io thread into a capped queue,
 * and spins two images for four seconds. The countdown and the first round start only once both
 * the scan has completed and the spin has ended, from whichever of the two callbacks runs second.
 * fillSlots pops queued apps into the slots with staggered pop-ins and then fades in overlays; two
 * seconds later cycleSlots slides the icons out and refills them. When the queue is empty it swaps
 * the panel for a result line and stops background apps. onDestroy disposes both subscriptions and
 * clears pending handler posts.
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
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.AdChainBuilder;
import unnamed.AdViewListener;
import unnamed.LauncherAppUtils;
import unnamed.BaseActivity;
import unnamed.CommonUtils;
import unnamed.DimenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MemoryUtils;
import unnamed.PreferenceStore;
import unnamed.RoundedCornerTransform;
import unnamed.SizeFormatter2;
import unnamed.TaskUtils;
import unnamed.TextHolder;
import io.reactivex.schedulers.Schedulers;

public class DesktopCoolerActivity extends BaseActivity {
    /**
     * One ImageView per column, left to right, filled by buildIconGrid; its size sets both the
     * queue cap and the countdown length.
     */
    ArrayList<ImageView> slotViews = new ArrayList();
    /**
     * Parallel to slotViews by index: overlay i sits at the same position as slot i, starts GONE
     * and fades in after a round is filled.
     */
    ArrayList<ImageView> overlayViews = new ArrayList();
    /**
     * Package names waiting to be shown; fillSlots takes them from the front with pollFirst, and
     * an empty queue ends the sweep in cycleSlots.
     */
    LinkedList<TextHolder> pendingApps = new LinkedList();
    private Disposable scanDisposable;
    Handler handler;
    /**
     * 40dp truncated to whole pixels, so the int grid math in buildIconGrid and the layout sizes
     * agree.
     */
    private float iconSize = ((float) ((int) DimenUtils.dpToPx(40.0f)));
    /**
     * True until the first cycleSlots call, which fills the slots directly because there are no
     * shown icons to slide out yet.
     */
    private boolean initialPass = true;
    /**
     * Both flags are set on the main thread; whichever callback sets the second of them starts the
     * countdown and the first round.
     */
    boolean dataLoaded = false;
    boolean spinnerDone = false;
    ImageView spinnerIconA, spinnerIconB;

    FrameLayout iconContainer, panelContainer;
    ImageView resultIcon, scanIcon;
    TextView resultText, countdownText, labelText;
    LinearLayout closeButton;
    /**
     * Inner panel width in pixels, computed in buildIconGrid and reused as the slide-out distance
     * in cycleSlots.
     */
    private float availableWidth;
    /**
     * Slots filled in the current round; the round's last pop-in reads it to fade in exactly that
     * many overlays.
     */
    int shownCount=0;

    /**
     * Per-second countdown ticker, disposed in onDestroy.
     */
    Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_desktop_cooler);
        handler = new Handler();
        setStatusBarColor(getResources().getColor(R.color.desktopButtonColor));

        //main container
        iconContainer = (FrameLayout) findViewById(R.id.container);
        panelContainer = (FrameLayout) findViewById(R.id.panelContainer);
        resultIcon = (ImageView) findViewById(R.id.resultIcon);
        resultText = (TextView) findViewById(R.id.resultText);

        scanIcon = (ImageView) findViewById(R.id.scan);
        countdownText = (TextView) findViewById(R.id.countdownText);
        labelText = (TextView) findViewById(R.id.label);

        //back button
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            // Passing 0, 0 to overridePendingTransition right after finish closes the screen with
            // no exit animation; the close button below does the same.
            public final void onClick(View view) {
                DesktopCoolerActivity.this.finish();
                DesktopCoolerActivity.this.overridePendingTransition(0, 0);
            }
        });
        //close button
        closeButton = (LinearLayout) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DesktopCoolerActivity.this.finish();
                DesktopCoolerActivity.this.overridePendingTransition(0, 0);
            }
        });

        //spinner
        spinnerIconA = (ImageView) findViewById(R.id.spinnerIconA);
        spinnerIconB = (ImageView) findViewById(R.id.spinnerIconB);

        closeButton = (LinearLayout) findViewById(R.id.closeButton);
        //swept within the last ten minutes
        boolean recentlySwept = System.currentTimeMillis() - PreferenceStore.getInstance().getLong("shortcut_desktop_cooler") <= 600000;

        // Hides every scan view, shows the result icon and text, and sets the panel to the
        // collapsed height that a full sweep also ends at.
        if (recentlySwept) {
            closeButton.setVisibility(View.VISIBLE);
            spinnerIconA.setVisibility(View.GONE);

            scanIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            labelText.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);
            spinnerIconA.setVisibility(View.GONE);
            spinnerIconB.setVisibility(View.GONE);

            resultIcon.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);

            // -1 is MATCH_PARENT; 68dp is the same height heightAnim reaches at the end of a
            // sweep.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(68));
            panelContainer.setLayoutParams(layoutParams);

            resultText.setText(getString(R.string.desktop_cooler_result3));

        } else {

            // Stored before the sweep runs, so reopening within ten minutes shows the short result
            // even if this sweep was cut off.
            PreferenceStore.getInstance().putLong("shortcut_desktop_cooler", System.currentTimeMillis());
            // The grid is built first because the queue cap in the onNext consumer reads
            // slotViews.size().
            buildIconGrid();

            //get data
            scanDisposable = Flowable.create(new FlowableOnSubscribe<TextHolder>() {
                @Override
                public final void subscribe(FlowableEmitter<TextHolder> emitter) {
                    // Runs on an io thread; each package gets a TextHolder carrying its package
                    // name.
                    for (PackageInfo packageInfo : getApplicationContext().getPackageManager().getInstalledPackages(0)) {
                        TextHolder textHolder = new TextHolder();
                        textHolder.text = packageInfo.packageName;
                        // The masked value is either 0 or the positive flag bit, so <= 0 keeps
                        // only packages without FLAG_SYSTEM.
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                            emitter.onNext(textHolder);

                        }
                    }
                    // Completion is delivered on the main thread to the Action below, which sets
                    // dataLoaded.
                    emitter.onComplete();
                }

            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                        public final void accept(Object obj) {
                            TextHolder textHolder = (TextHolder) obj;
                            // Caps the queue at four rounds of slots; with 8 slots at most 32 apps
                            // are kept and later packages are dropped.
                            if (DesktopCoolerActivity.this.pendingApps.size() < (DesktopCoolerActivity.this.slotViews.size()) * 4) {
                                DesktopCoolerActivity.this.pendingApps.add(textHolder);
                            }
                        }
                    }, new Consumer<Object>() {
                        // Any error from the scan closes the screen with no transition.
                        public final void accept(Object obj) {
                            // A failed scan closes the screen
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }, new Action() {
                        public final void run() {

                            //data retrieved

                            dataLoaded = true;
                            // Same gate as in the spinner's end listener; only the callback that
                            // completes the pair passes it.
                            if (dataLoaded && spinnerDone) {
                                int numbersPerSlot = 4;
                                // Rounds needed to show every queued app, four ticks each; e.g. 10
                                // apps in 8 slots gives ceil(1.25) = 2 rounds and total 8. With an
                                // empty queue total is 0, the ticker emits nothing and fillSlots
                                // places no icon.
                                int repetitions = (int) Math.ceil(pendingApps.size() / (double) slotViews.size());
                                final int total = numbersPerSlot * repetitions;
                                //means it is done, start the countdown for the first time

                                countdownDisposable = Flowable.intervalRange(0, total, 0, 1, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(final Object instant) throws Exception {
                                                new StringBuilder().append(instant);
                                                // Counts down to zero; with total 8, tick 0 shows
                                                // "7s" and tick 7 shows "0s".
                                                int value = (int) ((total - 1) - (Long) instant);
                                                countdownText.setText((value) + "s");
                                            }
                                        });

                                // First call, so initialPass routes it straight to fillSlots.
                                cycleSlots();

                            }

                        }
                    });

            //ad is loaded along with the animations
            ad();

            //spinner rotation
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(spinnerIconA, "Rotation", new float[]{0.0f, 1080.0f});
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(spinnerIconB, "Rotation", new float[]{0.0f, 1080.0f});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, objectAnimator2);
            animatorSet.setDuration(4000);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Marks the spin as done; if the scan already completed, the block below
                    // starts the countdown here, otherwise the scan's completion Action does.
                    spinnerDone = true;
                    spinnerIconA.setVisibility(View.GONE);
                    spinnerIconB.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    if (dataLoaded && spinnerDone) {
                        int numbersPerSlot = 4;
                        // Same round count as in the completion Action, e.g. 10 apps in 8 slots
                        // gives 2 rounds and an 8-second countdown.
                        int repetitions = (int) Math.ceil(pendingApps.size() / (double) slotViews.size());
                        final int total = numbersPerSlot * repetitions;
                        //means it is done, start the countdown for the first time

                        countdownDisposable = Flowable.intervalRange(0, total, 0, 1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(final Object instant) throws Exception {
                                        new StringBuilder().append(instant);
                                        int value = (int) ((total - 1) - (Long) instant);
                                        countdownText.setText((value) + "s");
                                    }
                                });

                        cycleSlots();

                    }
                }
            });
            animatorSet.start();

            // Kept in the inherited animators list with the other sets this screen starts.
            animators.add(animatorSet);

        }

    }

    private void buildIconGrid() {

        // Screen width minus 17.5dp on each side and a further 8dp on each side.
        availableWidth = CommonUtils.getScreenWidth(MyApplication.getInstance())
                - (DimenUtils.dpToPx(17.5f) * 2)
                - DimenUtils.dpToPx(8f) * 2;
        // Removes the 15.5dp inset at each end, the same margin the first and last slots get.
        float usedWidth = availableWidth - (DimenUtils.dpToPx(15.5f) * 2);

        //build icon set
        int leftover = (int) usedWidth % (int) iconSize;
        int numColumns = (int) ((int) usedWidth / iconSize);
        int spacing = leftover / (numColumns - 1);

        // A gap under 8dp drops two columns and spreads their width over the fewer gaps; in the
        // example, numColumns becomes 4 and spacing (38 + 80) / 3 = 39.
        if (spacing < DimenUtils.dpToPx(8f)) {
            numColumns -= 2;
            spacing = (int) ((leftover + iconSize * 2) / (numColumns - 1));

        }

        new StringBuilder().append(spacing).append("||").append(numColumns + "||" + leftover);
        // Each column adds its slot and then its overlay to the same FrameLayout, so overlay i is
        // drawn above slot i.
        for (int i = 0; i < numColumns; i++) {
            // The first column is pinned to the start edge by the 15.5dp inset.
            if (i == 0) {
                ImageView icon = new ImageView(this);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
                frameParams.leftMargin = (int) DimenUtils.dpToPx(15.5f);
                icon.setLayoutParams(frameParams);
                slotViews.add(icon);
                iconContainer.addView(icon);

                ImageView icon2 = new ImageView(this);
                FrameLayout.LayoutParams frameParams2 = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
                frameParams2.leftMargin = (int) DimenUtils.dpToPx(15.5f);
                icon2.setLayoutParams(frameParams2);
                icon2.setImageResource(R.drawable.libs_themeitem_selected);
                icon2.setVisibility(View.GONE);
                overlayViews.add(icon2);
                iconContainer.addView(icon2);
            } else if (i == numColumns - 1) {
                ImageView icon = new ImageView(this);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.END | Gravity.CENTER_VERTICAL);
                frameParams.rightMargin = (int) DimenUtils.dpToPx(15.5f);
                icon.setLayoutParams(frameParams);
                slotViews.add(icon);
                iconContainer.addView(icon);

                ImageView icon2 = new ImageView(this);
                FrameLayout.LayoutParams frameParams2 = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.END | Gravity.CENTER_VERTICAL);
                frameParams2.rightMargin = (int) DimenUtils.dpToPx(15.5f);
                icon2.setLayoutParams(frameParams2);
                icon2.setImageResource(R.drawable.libs_themeitem_selected);
                icon2.setVisibility(View.GONE);
                overlayViews.add(icon2);
                iconContainer.addView(icon2);
            } else {
                ImageView icon = new ImageView(this);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
                frameParams.leftMargin = (int) DimenUtils.dpToPx(15.5f) + ((int) iconSize + spacing) * i;
                icon.setLayoutParams(frameParams);
                slotViews.add(icon);
                iconContainer.addView(icon);

                ImageView icon2 = new ImageView(this);
                FrameLayout.LayoutParams frameParams2 = new FrameLayout.LayoutParams((int) iconSize, (int) iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
                frameParams2.leftMargin = (int) DimenUtils.dpToPx(15.5f) + ((int) iconSize + spacing) * i;
                icon2.setLayoutParams(frameParams2);
                icon2.setImageResource(R.drawable.libs_themeitem_selected);
                icon2.setVisibility(View.GONE);
                overlayViews.add(icon2);
                iconContainer.addView(icon2);
            }
        }

    }

    /**
     * On every call after the first, slides all slots out, then either refills them or, once the
     * queue is empty, runs the finish sequence; both branches are driven from the last slot's
     * slide-end callback.
     */
    final void cycleSlots() {
        if (initialPass) {
            initialPass = false;
            fillSlots();
        } else {
            for (int i = 0; i < slotViews.size(); i++) {
                final ImageView imageView = (ImageView) slotViews.get(i);
                imageView.clearAnimation();
                // Moves the icon right by the full panel width over 400 ms, which carries it out
                // of the panel.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, availableWidth, 0, 0);
                translateAnimation.setDuration(400);
                imageView.setAnimation(translateAnimation);
                translateAnimation.startNow();

                //do the same for the overlay
                final ImageView imageView2 = (ImageView) overlayViews.get(i);
                // The overlay is hidden at once, so only the slot icon is seen sliding.
                imageView2.setVisibility(View.GONE);
                TranslateAnimation animation = new TranslateAnimation(0, availableWidth, 0, 0);
                animation.setDuration(400);
                imageView2.setAnimation(animation);
                animation.startNow();

                // Captured for the listener; all slides start in this loop with the same 400 ms
                // duration, and only the last index acts for the round.
                final int finalI = i;
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //only fill when finished
                        imageView.setVisibility(View.GONE);
                        imageView.clearAnimation();
                        // Requiring the last index keeps the finish sequence to a single run per
                        // sweep.
                        if (pendingApps.size() == 0 && finalI == slotViews.size() - 1) {
                            //no apps left, the sweep is finished

                            //switch up view
                            ObjectAnimator animIcon = ObjectAnimator.ofFloat(scanIcon, "Alpha", new float[]{1f, 0f});
                            ObjectAnimator animCount = ObjectAnimator.ofFloat(countdownText, "Alpha", new float[]{1f, 0f});
                            ObjectAnimator animLabel = ObjectAnimator.ofFloat(labelText, "Alpha", new float[]{1f, 0f});
                            ObjectAnimator animSlots = ObjectAnimator.ofFloat(iconContainer, "Alpha", new float[]{1f, 0f});
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(animIcon, animCount, animLabel, animSlots);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                public final void onAnimationEnd(Animator animator) {
                                    scanIcon.setVisibility(View.GONE);
                                    countdownText.setVisibility(View.GONE);
                                    labelText.setVisibility(View.GONE);
                                    iconContainer.setVisibility(View.GONE);

                                    // nextInt(20) gives 0 to 19, so f runs from 2.0 to 3.9; e.g.
                                    // 13 gives 3.3, formatted to one decimal with the unit from
                                    // SizeFormatter2.
                                    float f = (float) (new Random().nextInt(20) / 10.0f + 2.0f);
                                    resultText.setText(getString(R.string.desktop_cooler_result, (Math.round(10.0f * f) / 10.0f) + SizeFormatter2.getUnit()));

                                    ObjectAnimator resultAnimIcon = ObjectAnimator.ofFloat(resultIcon, "Alpha", new float[]{0f, 1f});
                                    ObjectAnimator resultAnimText = ObjectAnimator.ofFloat(resultText, "Alpha", new float[]{0f, 1f});
                                    // The factor goes from 1 to 0, so the panel shrinks from 68 +
                                    // 102 = 170dp to 68dp, the same height used in the
                                    // recently-swept branch.
                                    ValueAnimator heightAnim = ValueAnimator.ofFloat(1f, 0f);
                                    heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animator) {
                                            float floatVal = DimenUtils.dpToPx(102) * (float)animator.getAnimatedValue();
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  (int) (DimenUtils.dpToPx(68) + floatVal));
                                            panelContainer.setLayoutParams(layoutParams);
                                        }
                                    });

                                    AnimatorSet animatorSet2 = new AnimatorSet();
                                    animatorSet2.addListener(new AnimatorListenerAdapter() {
                                        // The views are shown as the set starts so their fade from
                                        // alpha 0 can be seen.
                                        public final void onAnimationStart(Animator animator) {
                                            super.onAnimationStart(animator);
                                            resultIcon.setVisibility(View.VISIBLE);
                                            resultText.setVisibility(View.VISIBLE);
                                        }

                                    });

                                    animatorSet2.addListener(new AnimatorListenerAdapter() {
                                        public final void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            // Runs once the result is on screen, after the 200 ms
                                            // reveal.
                                            MemoryUtils.forceStopBackgroundApps(DesktopCoolerActivity.this);
                                        }
                                    });
                                    animatorSet2.setDuration(200);
                                    animatorSet2.playTogether(resultAnimIcon, resultAnimText, heightAnim);
                                    animatorSet2.start();
                                    animators.add(animatorSet2);
                                    super.onAnimationEnd(animator);
                                }
                            });
                            animatorSet.start();
                            animators.add(animatorSet);

                        } else {

                            // The queue still has apps, so the last slot's slide end starts the
                            // next fill.
                            if (finalI == slotViews.size() - 1) {
                                fillSlots();
                            }

                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        }
    }

    /**
     * Resets shownCount, then gives each slot in order one app from the queue and stops as soon as
     * the queue runs out; each slot's icon appears after its own delay.
     */
    private void fillSlots() {
        shownCount=0;
        for (int i = 0; i < slotViews.size(); i++) {
            final ImageView newImageView = (ImageView) slotViews.get(i);
            if (pendingApps.size() == 0) {
                break;
            }
            // 150 ms stagger per slot, e.g. slot 3 starts at 450 ms.
            int delay = i * 150;
            // The app is removed from the queue and its icon resolved now, before the delayed
            // runnable runs.
            final Drawable appIcon = LauncherAppUtils.getAppIcon(pendingApps.pollFirst().text);
            // Read after the poll, so it is true for the final slot or for the slot that took the
            // last queued app; e.g. 3 apps in 8 slots makes slot 2 the last one.
            final boolean lastOne = (i == slotViews.size() - 1) || (pendingApps.size() == 0);
            handler.postDelayed(new Runnable() {
                public final void run() {
                    newImageView.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(MyApplication.getInstance())
                            .load(appIcon)
                            .apply(new RequestOptions().transform(
                                    new RoundedCornerTransform(8)).centerCrop())
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(newImageView);
                    // Runnables run in delay order, so by the time lastOne's pop-in ends, this
                    // count equals the number of slots filled this round.
                    shownCount++;

                    // Scales from 0 up to 1.1 and back to 1, each step 200 ms.
                    ObjectAnimator animX = ObjectAnimator.ofFloat(newImageView, "ScaleX", new float[]{0f, 1.1f});
                    ObjectAnimator animY = ObjectAnimator.ofFloat(newImageView, "ScaleY", new float[]{0f, 1.1f});
                    ObjectAnimator animX2 = ObjectAnimator.ofFloat(newImageView, "ScaleX", new float[]{1.1f, 1f});
                    ObjectAnimator aninY2 = ObjectAnimator.ofFloat(newImageView, "ScaleY", new float[]{1.1f, 1f});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationStart(Animator animation) {
                            newImageView.setVisibility(View.VISIBLE);
                            super.onAnimationStart(animation);
                        }


                    });

                    animX.setDuration(200);
                    animY.setDuration(200);
                    animX2.setDuration(200);
                    aninY2.setDuration(200);
                    // Together these builder calls run X and Y growth together, start the X shrink
                    // after the X growth, and pair the Y shrink with the X shrink: an overshoot
                    // and settle of about 400 ms.
                    animatorSet.playTogether(animX, animY);
                    animatorSet.playSequentially(animX, animX2);
                    animatorSet.playTogether(animX2, aninY2);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Only the round's last pop-in starts the overlay fade, covering
                            // overlays 0 to shownCount-1.
                            if (lastOne) {
                                ArrayList<Animator> animatorList = new ArrayList();
                                for (int a = 0; a < shownCount; a++) {
                                    final ImageView iconImage = (ImageView) overlayViews.get(a);
                                    ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(iconImage, "Alpha", new float[]{0f, 1f});
                                    // Each overlay fades in over one second, all at the same time.
                                    overlayAnim.setDuration(1000);
                                    overlayAnim.addListener(new AnimatorListenerAdapter() {
                                        public final void onAnimationStart(Animator animation) {
                                            iconImage.setVisibility(View.VISIBLE);
                                            super.onAnimationStart(animation);
                                        }

                                    });
                                    animatorList.add(overlayAnim);
                                }

                                AnimatorSet set = new AnimatorSet();
                                set.playTogether(animatorList);
                                set.addListener(new AnimatorListenerAdapter() {
                                    public final void onAnimationEnd(Animator animator) {
                                        super.onAnimationEnd(animator);

                                        // Holds the filled round for two seconds before the next
                                        // slide-out.
                                        handler.postDelayed(new Runnable() {
                                            public final void run() {
                                                cycleSlots();
                                            }
                                        }, 2000);
                                    }
                                });
                                set.start();
                                animators.add(set);


                            }
                        }
                    });
                    animatorSet.start();
                    animators.add(animatorSet);
                }
            }, (long) delay);
        }
    }

    /**
     * Builds an alternating list of network tags and unit ids, with an integer 0 after the first
     * tag, and passes it to AdChainBuilder; the listener adds any ready ad view to ad_layout.
     */
    private void ad() {
        ArrayList<Object> arrayList = new ArrayList();
        arrayList.add("du");
        arrayList.add(Integer.valueOf(0));
        arrayList.add("admob");
        arrayList.add("ca-app-pub-0000000000000000/0000000000");
        arrayList.add("altamob");
        arrayList.add("0000000000000000_0000000000000000");
        adViewListener = new AdViewListener() {
            public final void onAdViewReady(View view) {
                ((ViewGroup) DesktopCoolerActivity.this.findViewById(R.id.ad_layout)).addView(view);
            }
        };
        new AdChainBuilder(adViewListener, this, arrayList);
    }


    /**
     * A null token makes removeCallbacksAndMessages drop every pending post, so delayed fill and
     * cycle runnables do not run after destroy.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelIfRunning(scanDisposable);
        TaskUtils.cancelIfRunning(countdownDisposable);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }
}
