/*
 * Hosts the three-tab home screen (scan, tools, boost) in a ViewPager and keeps the bottom tab
 * icons and colours in step with the selected page. On first use it shows a consent overlay whose
 * agree button stores "privacy_ok" and starts the scan fragment's sequence. After consent, onStart
 * runs the balloon show once per process: a 300 ms timer feeds BalloonTicker, which reads and
 * writes balloonCount, targetCount and balloonsStopped here. hideBalloons ends the show. The back
 * key closes the balloon layer and the other overlays before normal back handling.
 */
package com.drarilia.avsantivirus.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Intent;

import com.drarilia.avsantivirus.accessibility.BigYanjundd;
import com.drarilia.avsantivirus.main.view.BalloonRelativeLayout;
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;
import com.drarilia.avsantivirus.storage.activity.SocialActivity;

import com.drarilia.avsantivirus.R;

import java.util.concurrent.TimeUnit;

import unnamed.BaseActivity;
import unnamed.ActivityNavigator;
import unnamed.ClickThrottle;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PreferenceStore;
import unnamed.SizeFormatter2;
import unnamed.FormattedSize;
import unnamed.Schedulers;
import unnamed.MainPagerAdapter;
import unnamed.MainScanFragment;
import unnamed.ToolsFragment;
import unnamed.BoostFragment;
import unnamed.BoostFragment$1;
import unnamed.BoostFragment$2;
import unnamed.BoostFragment$3;
import unnamed.BoostFragment$4;
import unnamed.StatusBarHelper;

public class MainActivity extends BaseActivity {
    ViewPager viewPager;
    ImageView tabIcon1;
    ImageView tabIcon2;
    ImageView tabIcon3;
    TextView tabLabel1;
    TextView tabLabel2;
    TextView tabLabel3;
    /**
     * Shown when a balloon lands after the last balloon tick; back hides it.
     */
    ImageView overlayImage;
    private ImageView shieldIcon;
    private TextView appNameText;
    /**
     * Consent overlay, visible until "privacy_ok" has been stored.
     */
    FrameLayout privacyOverlay;
    /**
     * Layer the balloons fly across; it is visible only while the show runs.
     */
    public BalloonRelativeLayout balloonLayout;
    private FrameLayout guideLayer;
    private FrameLayout secondaryOverlay;
    public LinearLayout bottomBar;
    public View tabDivider;
    private TextView privacyLinkText;
    private TextView serviceLinkText;
    TextView agreeButton;
    /**
     * Holds the agree button's current press animation, replaced on each down and each up.
     */
    Animation touchAnimation;
    private MainPagerAdapter pagerAdapter;
    MainScanFragment scanFragment;
    private ToolsFragment toolsFragment;
    /**
     * Refreshed when page 0 or 1 is selected, and animated from onPageSelected when page 2 is
     * selected.
     */
    BoostFragment boostFragment;
    /**
     * Balloons launched so far; BalloonTicker increments it once per tick from its default of 0.
     */
    public int balloonCount;
    /**
     * Set to 20 in onStart, both as the number of ticks taken and as the count that ends the show.
     */
    public int targetCount;
    /**
     * Set by hideBalloons; BalloonTicker adds nothing once it is true.
     */
    public boolean balloonsStopped;
    /**
     * Subscription to the balloon timer, disposed by hideBalloons.
     */
    public Disposable timerDisposable;
    /**
     * Static, so the balloon show runs at most once per process, even across new instances of this
     * activity.
     */
    public static boolean shown;
    /** Read by the similar-photos screen: a scan is due; the scan clears it when it ends. */
    public static boolean scanRequested = true;
    /** The consent overlay's header (shield and app name), faded out by the scan tab. */
    public View toolbarView;
    /**
     * Refers to the consent overlay's app-name text, set alongside toolbarView in onCreate.
     */
    public View titleView;
    private LinearLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BigYanjundd.enabled = true;
        SocialActivity.scanFinished = false;
        if (Build.VERSION.SDK_INT >= 21) {
            // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN. Together
            // with a transparent status bar colour, the layout draws behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(1280);
            getWindow().setStatusBarColor(0);
        }
        if (Build.VERSION.SDK_INT == 19) {
            // 67108864 is FLAG_TRANSLUCENT_STATUS. The status_bar_view placeholder is then sized
            // to the status bar height so content starts below it.
            getWindow().addFlags(67108864);
            findViewById(R.id.status_bar_view)
                .setLayoutParams(new LinearLayout.LayoutParams(-1, StatusBarHelper.getStatusBarHeight(this)));
        }
        SimilarSDKActivity.scanFinished = false;
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Overridden by the limit of 2 set after the adapter. With three pages, that later value
        // keeps every fragment alive from any page.
        viewPager.setOffscreenPageLimit(1);
        tabIcon1 = (ImageView) findViewById(R.id.tab_icon1);
        tabIcon2 = (ImageView) findViewById(R.id.tab_icon2);
        tabIcon3 = (ImageView) findViewById(R.id.tab_icon3);
        tabLabel1 = (TextView) findViewById(R.id.tab_label1);
        tabLabel2 = (TextView) findViewById(R.id.tab_label2);
        tabLabel3 = (TextView) findViewById(R.id.tab_label3);
        overlayImage = (ImageView) findViewById(R.id.overlay_image);
        shieldIcon = (ImageView) findViewById(R.id.consent_shield);
        appNameText = (TextView) findViewById(R.id.consent_app_name);
        privacyOverlay = (FrameLayout) findViewById(R.id.privacy_overlay);
        balloonLayout = (BalloonRelativeLayout) findViewById(R.id.balloon_layout);
        guideLayer = (FrameLayout) findViewById(R.id.guide_layer);
        secondaryOverlay = (FrameLayout) findViewById(R.id.secondary_overlay);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        tabDivider = findViewById(R.id.tab_divider);
        privacyLinkText = (TextView) findViewById(R.id.privacy_link);
        serviceLinkText = (TextView) findViewById(R.id.service_link);
        agreeButton = (TextView) findViewById(R.id.agree_button);
        if (Build.VERSION.SDK_INT >= 21) {
            headerLayout = (LinearLayout) findViewById(R.id.main_content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.topMargin = StatusBarHelper.getStatusBarHeight(this);
            // A top margin equal to the status bar height keeps the full-height content (-1 is
            // MATCH_PARENT) clear of the bar drawn over it since API 21.
            headerLayout.setLayoutParams(params);
        }
        shieldIcon.setImageResource(R.drawable.anim_gifbookmark);
        toolbarView = shieldIcon;
        titleView = appNameText;
        // Records the first launch time only once. The boost tab turns it into a day count.
        if (!PreferenceStore.getInstance().getBoolean("havefirsttime", false)) {
            PreferenceStore.getInstance().putLong("firsttime", System.currentTimeMillis());
            PreferenceStore.getInstance().putBoolean("havefirsttime", true);
        }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        scanFragment = new MainScanFragment();
        toolsFragment = new ToolsFragment();
        boostFragment = new BoostFragment();
        // Insertion order fixes the page indices: 0 scan, 1 tools, 2 boost. onPageSelected and the
        // tab click handlers rely on these indices.
        pagerAdapter.addFragment(scanFragment);
        pagerAdapter.addFragment(toolsFragment);
        pagerAdapter.addFragment(boostFragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float v, int offsetPixels) {}

            @Override
            public final void onPageScrollStateChanged(int i) {}

            @Override
            public final void onPageSelected(int i) {
                // Each branch highlights one tab in red and greys the others. Pages 0 and 1 also
                // call the boost fragment's refresh.
                if (i == 0) {
                    tabIcon1.setBackgroundResource(R.drawable.shield);
                    tabLabel1.setTextColor(getResources().getColor(R.color.red));
                    tabIcon2.setBackgroundResource(R.drawable.brush);
                    tabLabel2.setTextColor(getResources().getColor(R.color.text_grey));
                    tabIcon3.setBackgroundResource(R.drawable.boost);
                    tabLabel3.setTextColor(getResources().getColor(R.color.text_grey));
                    boostFragment.refresh();
                } else if (i == 1) {
                    tabIcon1.setBackgroundResource(R.drawable.aap);
                    tabLabel1.setTextColor(getResources().getColor(R.color.text_grey));
                    tabIcon2.setBackgroundResource(R.drawable.storage_cleaner);
                    tabLabel2.setTextColor(getResources().getColor(R.color.red));
                    tabIcon3.setBackgroundResource(R.drawable.boost);
                    tabLabel3.setTextColor(getResources().getColor(R.color.text_grey));
                    boostFragment.refresh();
                } else if (i == 2) {
                    tabIcon1.setBackgroundResource(R.drawable.aap);
                    tabLabel1.setTextColor(getResources().getColor(R.color.text_grey));
                    tabIcon2.setBackgroundResource(R.drawable.brush);
                    tabLabel2.setTextColor(getResources().getColor(R.color.text_grey));
                    tabIcon3.setBackgroundResource(R.drawable.boost_red);
                    tabLabel3.setTextColor(getResources().getColor(R.color.red));
                    BoostFragment frag = boostFragment;
                    // The counters start only when the fragment reports it is ready and some junk
                    // saving has been stored; a stored value of 0 leaves the page as it is.
                    if (frag.isReady()) {
                        frag.junkSave = PreferenceStore.getInstance().getLong("junk_save");
                        // Whole days since the first launch, counting the first day as 1. For
                        // example, 36 hours is 129600000 ms, which becomes 129600 s, then 2160
                        // min, then 36 h, then 1 day, plus 1 gives 2.
                        frag.daysSinceFirstRun = (int) (((System.currentTimeMillis() - PreferenceStore.getInstance().getLong("firsttime")) / 1000) / 60 / 60 / 24) + 1;
                        if (frag.junkSave != 0) {
                            String daysString = frag.daysSinceFirstRun + "";
                            FormattedSize formatted = SizeFormatter2.format(frag.requireActivity().getApplicationContext(), frag.junkSave);
                            // Counts from 0 up to the numeric part of the formatted size over 3600
                            // ms. formatted.value must therefore parse as a float.
                            frag.countAnimator = ValueAnimator.ofFloat(0.0f, Float.parseFloat(formatted.value));
                            frag.countAnimator.addUpdateListener(new BoostFragment$2(frag, formatted, daysString));
                            frag.countAnimator.setDuration((long) 3600);
                            frag.countAnimator.start();
                            frag.animators.add(frag.countAnimator);
                            // The pulse animator (0 to 202 over 4000 ms) is built once and later
                            // restarted only when it is not already running. Each start is
                            // recorded in animators.
                            if (frag.pulseAnimator == null) {
                                frag.pulseAnimator = ValueAnimator.ofInt(0, 202);
                                frag.pulseAnimator.addUpdateListener(new BoostFragment$1(frag));
                                frag.pulseAnimator.setDuration((long) 4 * 1000);
                                frag.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                frag.pulseAnimator.start();
                                frag.animators.add(frag.pulseAnimator);
                            } else if (frag.pulseAnimator != null && !frag.pulseAnimator.isRunning()) {
                                frag.pulseAnimator.start();
                                frag.animators.add(frag.pulseAnimator);
                            }
                            frag.loopFinished = false;
                            // intervalRange emits 1 to 6, one every 100 ms after a 100 ms delay.
                            // repeat(4) runs that pass up to four times, up to 24 ticks over about
                            // 2.4 s, unless takeUntil ends it sooner. Ticks are delivered on the
                            // main thread so BoostFragment$3 can touch views.
                            frag.tickDisposable = Flowable.intervalRange(1L, 6L, 100L, 100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).repeat(4L)
                                    .takeUntil(new BoostFragment$4(frag)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BoostFragment$3(frag));
                        }
                    }
                }
            }
        });
        findViewById(R.id.storage_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // setCurrentItem calls onPageSelected only when the page changes. The styling is
                // therefore set here as well, so a tap on the already selected tab still shows it
                // highlighted.
                viewPager.setCurrentItem(0);
                tabIcon1.setBackgroundResource(R.drawable.shield);
                tabLabel1.setTextColor(getResources().getColor(R.color.red));
                tabIcon2.setBackgroundResource(R.drawable.brush);
                tabLabel2.setTextColor(getResources().getColor(R.color.text_grey));
                tabIcon3.setBackgroundResource(R.drawable.boost);
                tabLabel3.setTextColor(getResources().getColor(R.color.text_grey));
            }
        });
        findViewById(R.id.tools_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewPager.setCurrentItem(1);
                tabIcon1.setBackgroundResource(R.drawable.aap);
                tabLabel1.setTextColor(getResources().getColor(R.color.text_grey));
                tabIcon2.setBackgroundResource(R.drawable.storage_cleaner);
                tabLabel2.setTextColor(getResources().getColor(R.color.red));
                tabIcon3.setBackgroundResource(R.drawable.boost);
                tabLabel3.setTextColor(getResources().getColor(R.color.text_grey));
            }
        });
        findViewById(R.id.boost_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewPager.setCurrentItem(2);
                tabIcon1.setBackgroundResource(R.drawable.aap);
                tabLabel1.setTextColor(getResources().getColor(R.color.text_grey));
                tabIcon2.setBackgroundResource(R.drawable.brush);
                tabLabel2.setTextColor(getResources().getColor(R.color.text_grey));
                tabIcon3.setBackgroundResource(R.drawable.boost_red);
                tabLabel3.setTextColor(getResources().getColor(R.color.red));
            }
        });
        // The empty listener makes the balloon layer clickable, so it consumes taps instead of
        // passing them to the tabs beneath while balloons show.
        this.balloonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {}
        });
        // Consent has not been given yet. The overlay is shown, and its own empty click listener
        // likewise swallows taps meant for the screen behind it.
        if (!PreferenceStore.getInstance().getBoolean("privacy_ok", false)) {
            privacyOverlay.setVisibility(View.VISIBLE);
            privacyOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
            appNameText.setText(getResources().getString(R.string.app_name).toUpperCase());
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces every paint flag, so
            // anti-aliasing is switched back on in the next line.
            privacyLinkText.getPaint().setFlags(8);
            privacyLinkText.getPaint().setAntiAlias(true);
            privacyLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Taps that ClickThrottle reports as repeats for this view id are ignored.
                    // Extra 0 selects the privacy page in PrivacyAndServiceActivity.
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(MainActivity.this, PrivacyAndServiceActivity.class);
                        intent.putExtra("gotoWebview", 0);
                        MainActivity.this.startActivity(intent);
                    }
                }
            });
            serviceLinkText.getPaint().setFlags(8);
            serviceLinkText.getPaint().setAntiAlias(true);
            serviceLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(MainActivity.this, PrivacyAndServiceActivity.class);
                        // Extra 1 selects the service page.
                        intent.putExtra("gotoWebview", 1);
                        MainActivity.this.startActivity(intent);
                    }
                }
            });
            this.agreeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // Action 0 is ACTION_DOWN and plays the press-down scale.
                    if (event.getAction() == 0) {
                        MainActivity.this.touchAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.oval_anim_down);
                        MainActivity.this.agreeButton.startAnimation(MainActivity.this.touchAnimation);
                    }
                    // Action 1 is ACTION_UP. Consent is recorded only when the release animation
                    // ends, so a gesture ending in ACTION_CANCEL never records it.
                    if (event.getAction() == 1) {
                        MainActivity.this.touchAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.oval_anim_up);
                        MainActivity.this.touchAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                if (!ClickThrottle.isDuplicate(MainActivity.this.agreeButton.getId())) {
                                    // Stored before onStart next runs, so the balloon show first
                                    // appears on a later onStart, not right after agreeing.
                                    PreferenceStore.getInstance().putBoolean("privacy_ok", true);
                                    MainActivity.this.privacyOverlay.setVisibility(View.GONE);
                                    MainActivity.this.agreeButton.clearAnimation();
                                    MainActivity.this.scanFragment.startSequence();
                                }
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }
                        });
                        MainActivity.this.agreeButton.startAnimation(MainActivity.this.touchAnimation);
                    }
                    event.getAction();
                    // Consuming every event means no ordinary click reaches the button; the touch
                    // handling above is its only action.
                    return true;
                }
            });
            AnimatorSet privacyOverlayAnimatorSet = new AnimatorSet();
            // After a 1000 ms delay, the button pulses twice in 800 ms, going through 0.9 and 1.1
            // on both axes and ending at its normal size.
            Animator x = ObjectAnimator.ofFloat(agreeButton, "ScaleX", new float[]{1.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f, 1.1f, 1.0f});
            privacyOverlayAnimatorSet.setStartDelay(1000);
            privacyOverlayAnimatorSet.setDuration(800);
            privacyOverlayAnimatorSet.playTogether(new Animator[]{x, ObjectAnimator.ofFloat(agreeButton, "ScaleY", new float[]{1.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f, 1.1f, 1.0f})});
            privacyOverlayAnimatorSet.start();
        } else {
            privacyOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setStatusBarColor(int colorResId) {
        // Delegates to ActivityNavigator.setStatusBarColor for this activity.
        ActivityNavigator.setStatusBarColor(this, colorResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once a process, after the consent, balloons fly up over the home screen, one a tick.
        if (!shown && PreferenceStore.getInstance().getBoolean("privacy_ok", false)) {
            // Set before the timer starts, so a later onStart in the same process does not start a
            // second show.
            shown = true;
            targetCount = 20;
            balloonLayout.setVisibility(View.VISIBLE);
            // The first tick comes after 300 ms on the main thread, and take limits the stream to
            // targetCount (20) ticks.
            timerDisposable = Flowable.interval(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .take(targetCount).subscribe(new BalloonTicker(this));
        }
    }

    /**
     * Hides the balloon layer, stops further ticks and sets balloonsStopped. Balloons already in
     * flight keep their animators. Called when the interstitial loads, when a balloon lands after
     * the last tick, and on back.
     */
    final void hideBalloons() {
        this.balloonLayout.setVisibility(View.GONE);
        if (!(timerDisposable == null || timerDisposable.isDisposed())) {
            timerDisposable.dispose();
        }
        this.balloonsStopped = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and visibility 0 is VISIBLE. The first visible layer is
        // closed in this order: balloons, secondary overlay, overlay image.
        if (keyCode == 4) {
            if (this.balloonLayout.getVisibility() == 0) {
                hideBalloons();
                // Returning without super.onKeyDown keeps this press from reaching the default
                // back handling, so the activity stays open.
                return false;
            } else if (this.secondaryOverlay.getVisibility() == 0) {
                this.secondaryOverlay.setVisibility(View.GONE);
                return false;
            } else if (this.overlayImage.getVisibility() == 0) {
                this.overlayImage.setVisibility(View.GONE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
