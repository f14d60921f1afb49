/*
 * Drives the home screen's animated scan. On creation it reads a stored last-boost time to pick
 * mode 4 (boosted within the last 30 minutes) or mode 5, binds views, preloads 26 frame bitmaps
 * and wires the panel clicks. startSequence then plays a gauge animation of score arc, needle and
 * counter after a 500 ms delay. Each step attaches a listener class (MainScanFragment$N) to its
 * animator or timer, and the static helpers take the fragment as an explicit argument and work on
 * its fields. Started animators go into runningAnimators, delayed work goes through the shared
 * handler, and the three Rx timers are kept in fields so onDestroy can clear callbacks and cancel
 * them.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.tools.AppEventsHelper;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;
import com.drarilia.avsantivirus.main.MainActivity;
import com.drarilia.avsantivirus.main.view.MainBoostView;
import com.drarilia.avsantivirus.main.view.MainProgressView;
import com.drarilia.avsantivirus.main.view.NeedleView;
import com.drarilia.avsantivirus.main.view.OkClipSmallView;
import com.drarilia.avsantivirus.main.view.ScoreProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class MainScanFragment extends BaseFragment
{
    private FrameLayout topContainer;
    private LinearLayout junkPanel;
    private LinearLayout boostPanel;
    LinearLayout cpuPanel;
    private LinearLayout cleanPanel;
    private LinearLayout privacyPanel;
    LinearLayout headerLayout;
    TextView dataSizeText;
    TextView junkSizeText;
    TextView cacheSizeText;
    LinearLayout ramPanel;
    LinearLayout batteryPanel;
    MainProgressView junkProgress;
    MainProgressView cacheProgress;
    MainProgressView memProgress;
    ImageView ringIcon;
    ImageView glowIcon;
    MainBoostView boostView;
    NeedleView needleView;
    TextView statusText;
    ImageView leftIcon;
    private TextView titleText;
    ScoreProgressView scoreView;
    OkClipSmallView okView;
    private FrameLayout detailContainer;
    FrameLayout rightCard;
    FrameLayout adContainer;
    ImageView shieldIcon;
    FrameLayout arrowContainer;
    private ImageView checkIcon;
    private TextView summaryText;

    /**
     * Revealed by swapOkForHint, which fades it in as the ok icon slides away.
     */
    TextView hintText;

    int currentStep;
    /**
     * Gauge percentage: set in mode 5 from memory usage, and used by boostMemory as the start of
     * its percentRanges.
     */
    int progressPercent;
    /**
     * Set true by boostMemory and false by stopScanning; while it is true the junk panel click is
     * ignored.
     */
    boolean isScanning = false;
    /**
     * 4 when the last boost was within 30 minutes, otherwise 5; startSequence plays a different
     * gauge animation for each.
     */
    int scanMode;

    // Animation frames
    Bitmap[] frames = new Bitmap[26];
    Animation fadeAnimation;

    /**
     * Shared by resetPanelValues, startSequence and the ad listener for delayed steps; onDestroy
     * clears whatever is queued on the handler held at that time.
     */
    Handler handler = new Handler();

    /**
     * Each entry is a {from, to} pair of percentages built by boostMemory; animateBoostRange
     * animates the entry at index 0.
     */
    ArrayList<Integer[]> percentRanges;

    /**
     * Set in onAttach; fadeOutHeader casts it to MainActivity and the junk click casts it to
     * Activity, so the host must be both.
     */
    Context context;

    /**
     * Subscriptions kept by the three progress helpers so onDestroy can pass them to
     * TaskUtils.cancelIfRunning.
     */
    Disposable memTimer;
    Disposable junkTimer;
    Disposable cacheTimer;

    /**
     * Writes zero values into the three size labels, then posts three listener classes at 400, 700
     * and 1000 ms. In each label the highlight colour runs from the character after the first
     * space in the finished string to its end, so what gets coloured depends on where the string
     * resource puts its first space.
     */
    static void resetPanelValues(MainScanFragment fragment)
    {
        String junkText = MyApplication.getInstance().getResources().getString(R.string.junk_label, " 0", "MB");
        SpannableString junkSpan = new SpannableString(junkText);
        junkSpan.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.main_span_highlight)),
                junkText.indexOf(" ") + 1, junkText.length(), 33);
        fragment.junkSizeText.setText(junkSpan);
        // The cache label is the resource text plus " 0MB", so when the resource text has no space
        // the highlight covers exactly "0MB".
        String cacheText = MyApplication.getInstance().getResources().getString(R.string.cache_label) + " 0MB";
        SpannableString cacheSpan = new SpannableString(cacheText);
        cacheSpan.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.main_span_highlight)),
                cacheText.indexOf(" ") + 1, cacheText.length(), 33);
        fragment.cacheSizeText.setText(cacheSpan);
        // Unlike the junk label, the data label takes its unit from UnitUtils rather than a fixed
        // "MB".
        String dataText = MyApplication.getInstance().getResources().getString(R.string.data_label, " 0" + UnitUtils.getUnitSuffix());
        SpannableString dataSpan = new SpannableString(dataText);
        dataSpan.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.main_span_highlight)),
                dataText.indexOf(" ") + 1, dataText.length(), 33);
        fragment.dataSizeText.setText(dataSpan);
        // A new Handler replaces the field, and onDestroy only clears callbacks posted to the handler
        // held at that time.
        fragment.handler = new Handler();
        fragment.handler.postDelayed(new MainScanFragment$18(fragment), 400L);
        fragment.handler.postDelayed(new MainScanFragment$19(fragment), 700L);
        fragment.handler.postDelayed(new MainScanFragment$20(fragment), 1000L);
    }

    /**
     * Sweeps the junk ring 360 degrees over 2000 ms while a timer ticks a random 50 to 69 times,
     * spaced 2000/steps ms apart, so both finish at about the same time. For example, 50 steps
     * tick every 40 ms with the last at 1960 ms, and 69 steps tick every 28 ms (integer division)
     * with the last at 1904 ms.
     */
    static void animateJunkProgress(MainScanFragment fragment)
    {
        ObjectAnimator sweep = ObjectAnimator.ofFloat(fragment.junkProgress, "sweep", 0f, 360f).setDuration(2000L);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addListener(new MainScanFragment$24(fragment));
        sweep.start();
        fragment.runningAnimators.add(sweep);
        int steps = new Random().nextInt(20) + 50;
        // intervalRange emits 0 to steps-1, the first with no delay; observeOn delivers the ticks
        // on the main thread so the subscriber can touch views.
        fragment.junkTimer = Flowable.intervalRange(0L, steps, 0L, 2000 / steps, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainScanFragment$25(fragment));
    }

    /**
     * Same timing as animateJunkProgress, applied to the cache ring with its own listener classes
     * and cacheTimer.
     */
    static void animateCacheProgress(MainScanFragment fragment)
    {
        ObjectAnimator sweep = ObjectAnimator.ofFloat(fragment.cacheProgress, "sweep", 0f, 360f).setDuration(2000L);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addListener(new MainScanFragment$26(fragment));
        sweep.start();
        fragment.runningAnimators.add(sweep);
        int steps = new Random().nextInt(20) + 50;
        fragment.cacheTimer = Flowable.intervalRange(0L, steps, 0L, 2000 / steps, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainScanFragment$27(fragment));
    }

    /**
     * Uses the same 2000 ms sweep but only 2 to 4 steps, emitting steps+1 values 1000/steps ms
     * apart and handing steps to the subscriber. With 3 steps, ticks 0 to 3 arrive at 0, 333, 666
     * and 999 ms, so the count ends at about half the sweep. Unlike the other two rings, the sweep
     * gets no listener.
     */
    static void animateMemProgress(MainScanFragment fragment)
    {
        ObjectAnimator sweep = ObjectAnimator.ofFloat(fragment.memProgress, "sweep", 0f, 360f).setDuration(2000L);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.start();
        fragment.runningAnimators.add(sweep);
        int steps = new Random().nextInt(3) + 2;
        fragment.memTimer = Flowable.intervalRange(0L, steps + 1, 0L, 1000 / steps, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainScanFragment$28(fragment, steps));
    }

    /**
     * Clears isScanning so the junk panel accepts clicks again; the returned value is always
     * false.
     */
    static boolean stopScanning(MainScanFragment fragment)
    {
        fragment.isScanning = false;
        return false;
    }

    /**
     * Raises a view from 150 dp below into place over 700 ms while fading it in over 600 ms, then
     * shakes it 3 dp up and down over 400 ms. lastPanel is only handed to the $22 listener.
     */
    static void slideInPanel(MainScanFragment fragment, View view, boolean lastPanel)
    {
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "TranslationY", DimenUtils.dpToPx(150f), 0f)
                .setDuration(700L);
        slideUp.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "Alpha", 0f, 1f).setDuration(600L);
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "TranslationY",
                0f, -DimenUtils.dpToPx(3f), DimenUtils.dpToPx(0f), DimenUtils.dpToPx(3f), 0f).setDuration(400L);
        AnimatorSet slideSet = new AnimatorSet();
        slideSet.addListener(new MainScanFragment$21(fragment, view));
        slideSet.addListener(new MainScanFragment$22(fragment, lastPanel));
        // Both calls use the same slideUp, so the fade and the slide start together, and the shake
        // starts when the slide ends.
        slideSet.playTogether(fadeIn, slideUp);
        slideSet.playSequentially(slideUp, shake);
        slideSet.start();
        fragment.runningAnimators.add(slideSet);
    }

    /**
     * Sets isScanning, asks the system to end background processes, then builds percentRanges from
     * progressPercent and plays the boost view animation.
     */
    static void boostMemory(MainScanFragment fragment)
    {
        fragment.isScanning = true;
        try
        {
            // "activity" is Context.ACTIVITY_SERVICE. Any exception in this block goes to
            // ErrorLogger, and a failure in the logger is swallowed, so the ranges and animation
            // below still run.
            ActivityManager activityManager = (ActivityManager) fragment.context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null)
            {
                for (int i = 0; i < processes.size(); i++)
                {
                    ActivityManager.RunningAppProcessInfo info = processes.get(i);
                    String[] packages = info.pkgList;
                    // Importance values above 200 (IMPORTANCE_VISIBLE) mark processes less
                    // important than visible ones; every package in such a process is passed to
                    // killBackgroundProcesses.
                    if (info.importance > 200)
                    {
                        for (String packageName : packages)
                        {
                            activityManager.killBackgroundProcesses(packageName);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            try
            {
                ErrorLogger.logException(e);
            }
            catch (Exception ignored) {}
        }
        fragment.percentRanges = new ArrayList<>();
        // Split the remaining percentage into three steps, or two when above 70
        if (fragment.progressPercent <= 70)
        {
            // The step is truncated and the last range always ends at 100, so it absorbs the
            // remainder. For 55, step 15 gives [55,70], [70,85], [85,100]; for 53, 47/3 becomes 15
            // and gives [53,68], [68,83], [83,100].
            int step = (int) ((100f - fragment.progressPercent) / 3f);
            Integer[] first = {fragment.progressPercent, fragment.progressPercent + step};
            Integer[] second = {fragment.progressPercent + step, fragment.progressPercent + step + step};
            Integer[] third = {step + (fragment.progressPercent + step), 100};
            fragment.percentRanges.add(first);
            fragment.percentRanges.add(second);
            fragment.percentRanges.add(third);
        }
        else if (fragment.progressPercent < 100 && fragment.progressPercent > 70)
        {
            int step = (int) ((100f - fragment.progressPercent) / 2f);
            Integer[] first = {fragment.progressPercent, fragment.progressPercent + step};
            Integer[] second = {step + fragment.progressPercent, 100};
            fragment.percentRanges.add(first);
            fragment.percentRanges.add(second);
        }
        // The circle grows from -0.4 to 1 in 400 ms before the frame animator starts.
        ObjectAnimator circleIn = ObjectAnimator.ofFloat(fragment.boostView, "nowPercentCircle", -0.4f, 1f);
        circleIn.setDuration(400L);
        // Counts 0 to 75 over 2700 ms. Repeat count 2 with mode 2 (REVERSE) plays forward,
        // backward and forward again, 8100 ms in all, so the whole set runs about 8500 ms.
        ValueAnimator frameAnimator = ValueAnimator.ofInt(0, 75);
        frameAnimator.addUpdateListener(new MainScanFragment$6(fragment));
        frameAnimator.addListener(new MainScanFragment$7(fragment));
        frameAnimator.setRepeatCount(2);
        frameAnimator.setRepeatMode(2);
        frameAnimator.setDuration(2700L);
        AnimatorSet boostSet = new AnimatorSet();
        boostSet.playSequentially(circleIn, frameAnimator);
        boostSet.addListener(new MainScanFragment$8(fragment));
        boostSet.start();
        fragment.runningAnimators.add(boostSet);
    }

    /**
     * Fades the activity's toolbar and title and this fragment's header to 0 over 200 ms. The
     * activity's set goes into the activity's own animators list, while the header animator goes
     * into runningAnimators and carries the $17 listener.
     */
    static void fadeOutHeader(MainScanFragment fragment)
    {
        MainActivity mainActivity = (MainActivity) fragment.context;
        ObjectAnimator toolbarFadeOut = ObjectAnimator.ofFloat(mainActivity.toolbarView, "Alpha", 1f, 0f);
        ObjectAnimator titleFadeOut = ObjectAnimator.ofFloat(mainActivity.titleView, "Alpha", 1f, 0f);
        AnimatorSet fadeSet = new AnimatorSet();
        fadeSet.playTogether(toolbarFadeOut, titleFadeOut);
        fadeSet.setDuration(200L);
        fadeSet.start();
        mainActivity.animators.add(fadeSet);
        ObjectAnimator headerFadeOut = ObjectAnimator.ofFloat(fragment.headerLayout, "Alpha", 1f, 0f);
        headerFadeOut.setDuration(200L);
        headerFadeOut.addListener(new MainScanFragment$17(fragment));
        headerFadeOut.start();
        fragment.runningAnimators.add(headerFadeOut);
    }

    /**
     * Ring, score ring and glow fade in together over 500 ms, and the $3 listener receives the
     * set's events.
     */
    static void fadeInScoreViews(MainScanFragment fragment)
    {
        ObjectAnimator ringFadeIn = ObjectAnimator.ofFloat(fragment.ringIcon, "alpha", 0f, 1f);
        ObjectAnimator scoreFadeIn = ObjectAnimator.ofFloat(fragment.scoreView, "alpha", 0f, 1f);
        ObjectAnimator glowFadeIn = ObjectAnimator.ofFloat(fragment.glowIcon, "alpha", 0f, 1f);
        ringFadeIn.setDuration(500L);
        scoreFadeIn.setDuration(500L);
        glowFadeIn.setDuration(500L);
        AnimatorSet fadeSet = new AnimatorSet();
        fadeSet.playTogether(ringFadeIn, scoreFadeIn, glowFadeIn);
        fadeSet.addListener(new MainScanFragment$3(fragment));
        fadeSet.start();
        fragment.runningAnimators.add(fadeSet);
    }

    /**
     * Draws the ok mark from 0 to 1 over 500 ms, then shrinks the boost circle from 1 back to
     * -0.4, the reverse of boostMemory's opening animator. circleOut has no duration set, so it
     * uses the ObjectAnimator default.
     */
    static void showOkClip(MainScanFragment fragment)
    {
        ObjectAnimator okClip = ObjectAnimator.ofFloat(fragment.okView, "nowPercent", 0f, 1f);
        okClip.setDuration(500L);
        okClip.start();
        fragment.runningAnimators.add(okClip);
        ObjectAnimator circleOut = ObjectAnimator.ofFloat(fragment.boostView, "nowPercentCircle", 1f, -0.4f);
        AnimatorSet okSet = new AnimatorSet();
        okSet.playSequentially(okClip, circleOut);
        okSet.addListener(new MainScanFragment$11(fragment));
        okSet.start();
        fragment.runningAnimators.add(okSet);
    }

    /**
     * Moves the arrow container 35 dp left in 300 ms, then wobbles it 1 dp each side of that spot
     * for another 300 ms. The click listener is attached as soon as the set starts, not when it
     * ends.
     */
    static void slideArrow(MainScanFragment fragment)
    {
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(fragment.arrowContainer, "TranslationX",
                0f, -DimenUtils.dpToPx(35f));
        ObjectAnimator wobble = ObjectAnimator.ofFloat(fragment.arrowContainer, "TranslationX",
                -DimenUtils.dpToPx(35f), -DimenUtils.dpToPx(36f), -DimenUtils.dpToPx(35f),
                -DimenUtils.dpToPx(34f), -DimenUtils.dpToPx(35f));
        slideLeft.setDuration(300L);
        wobble.setDuration(300L);
        AnimatorSet arrowSet = new AnimatorSet();
        arrowSet.playSequentially(slideLeft, wobble);
        arrowSet.addListener(new MainScanFragment$29(fragment));
        arrowSet.start();
        fragment.arrowContainer.setOnClickListener(new MainScanFragment$30(fragment));
    }

    /**
     * Maps the first range onto the gauge: arc = p*240/100 and needle = (p-50)*120/50, so 0% is
     * -120, 50% is 0 and 100% is 120, which keeps the needle 120 below the arc. For [55,70] the
     * arc goes from 132 to 168 and the needle from 12 to 48. Needs at least one entry in
     * percentRanges.
     */
    static void animateBoostRange(MainScanFragment fragment)
    {
        new StringBuilder().append(fragment.percentRanges.size());
        ObjectAnimator arc = ObjectAnimator.ofFloat(fragment.scoreView, "sweepAngle",
                fragment.percentRanges.get(0)[0].intValue() * 240f / 100f,
                fragment.percentRanges.get(0)[1].intValue() * 240f / 100f);
        ObjectAnimator needle = ObjectAnimator.ofFloat(fragment.needleView, "percentNow",
                (fragment.percentRanges.get(0)[0].intValue() - 50f) * 120f / 50f,
                (fragment.percentRanges.get(0)[1].intValue() - 50f) * 120f / 50f);
        arc.addUpdateListener(new MainScanFragment$9(fragment));
        AnimatorSet rangeSet = new AnimatorSet();
        // setDuration on the set overrides both children, so arc and needle each run 1000 ms.
        rangeSet.setDuration(1000L);
        rangeSet.addListener(new MainScanFragment$10(fragment));
        rangeSet.playTogether(arc, needle);
        rangeSet.start();
        fragment.runningAnimators.add(rangeSet);
    }

    /**
     * The ok icon rises 30 dp and fades out while the hint rises from 30 dp below into place and
     * fades in, all over 500 ms.
     */
    static void swapOkForHint(MainScanFragment fragment)
    {
        ObjectAnimator okFadeOut = ObjectAnimator.ofFloat(fragment.okView, "Alpha", 1f, 0f);
        ObjectAnimator okSlideUp = ObjectAnimator.ofFloat(fragment.okView, "TranslationY", 0f, -DimenUtils.dpToPx(30f));
        ObjectAnimator hintFadeIn = ObjectAnimator.ofFloat(fragment.hintText, "Alpha", 0f, 1f);
        ObjectAnimator hintSlideUp = ObjectAnimator.ofFloat(fragment.hintText, "TranslationY", DimenUtils.dpToPx(30f), 0f);
        AnimatorSet swapSet = new AnimatorSet();
        swapSet.playTogether(hintFadeIn, hintSlideUp, okFadeOut, okSlideUp);
        swapSet.setDuration(500L);
        swapSet.addListener(new MainScanFragment$13(fragment));
        swapSet.start();
        fragment.runningAnimators.add(swapSet);
    }

    @Override
    public final void onAttach(final Context context)
    {
        super.onAttach(context);
        // Kept for the static helpers and listeners, which reach system services and the host
        // activity through it.
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle)
    {
        long lastBoostTime = PreferenceStore.getInstance().getLong("last_boost_time_main");
        // 1800000 ms is 30 minutes; a boost within that window selects mode 4.
        boolean recentlyBoosted = (System.currentTimeMillis() - lastBoostTime) <= 1800000;
        scanMode = recentlyBoosted ? 4 : 5;

        final View rootView = inflater.inflate(R.layout.fragment_main_scan, parent, false);

        // The view lookups run only while the fragment is attached; the listener setup further
        // down reads the same fields.
        if (isAdded())
        {
            topContainer = (FrameLayout) rootView.findViewById(R.id.ms_top_container);
            junkPanel = (LinearLayout) rootView.findViewById(R.id.ms_junk_panel);
            boostPanel = (LinearLayout) rootView.findViewById(R.id.ms_boost_panel);
            cleanPanel = (LinearLayout) rootView.findViewById(R.id.ms_clean_panel);
            privacyPanel = (LinearLayout) rootView.findViewById(R.id.ms_privacy_panel);
            headerLayout = (LinearLayout) rootView.findViewById(R.id.ms_main_header);
            cpuPanel = (LinearLayout) rootView.findViewById(R.id.ms_cpu_panel);
            ramPanel = (LinearLayout) rootView.findViewById(R.id.ms_ram_panel);
            batteryPanel = (LinearLayout) rootView.findViewById(R.id.ms_battery_panel);
            batteryPanel = (LinearLayout) rootView.findViewById(R.id.ms_battery_panel);
            junkSizeText = (TextView) rootView.findViewById(R.id.ms_junk_size);
            cacheSizeText = (TextView) rootView.findViewById(R.id.ms_cache_size);
            dataSizeText = (TextView) rootView.findViewById(R.id.ms_data_size);
            junkProgress = (MainProgressView) rootView.findViewById(R.id.ms_junk_progress);
            cacheProgress = (MainProgressView) rootView.findViewById(R.id.ms_cache_progress);
            memProgress = (MainProgressView) rootView.findViewById(R.id.ms_mem_progress);
            ringIcon = (ImageView) rootView.findViewById(R.id.ms_ring);
            glowIcon = (ImageView) rootView.findViewById(R.id.ms_green_glow);
            boostView = (MainBoostView) rootView.findViewById(R.id.ms_boost_view);
            leftIcon = (ImageView) rootView.findViewById(R.id.ms_left_icon);
            needleView = (NeedleView) rootView.findViewById(R.id.ms_needle);
            statusText = (TextView) rootView.findViewById(R.id.ms_status_text);
            hintText = (TextView) rootView.findViewById(R.id.ms_hint_text);
            titleText = (TextView) rootView.findViewById(R.id.ms_title_text);
            scoreView = (ScoreProgressView) rootView.findViewById(R.id.ms_score_ring);
            okView = (OkClipSmallView) rootView.findViewById(R.id.ms_ok_icon);
            detailContainer = (FrameLayout) rootView.findViewById(R.id.ms_detail_container);
            adContainer = (FrameLayout) rootView.findViewById(R.id.ms_ad_container);
            rightCard = (FrameLayout) rootView.findViewById(R.id.ms_right_card);
            
            // Set header title
            titleText.setText(getResources().getString(R.string.app_name).toUpperCase());
            checkIcon = (ImageView) rootView.findViewById(R.id.ms_check_icon);
            shieldIcon = (ImageView) rootView.findViewById(R.id.ms_shield_icon);
            arrowContainer = (FrameLayout) rootView.findViewById(R.id.ms_arrow_container);
            summaryText = (TextView) rootView.findViewById(R.id.ms_summary_text);
            summaryText.setText(getString(R.string.one_click_scan).toUpperCase());
        }

        // Pre-load animation frames
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.leijibianzu);
        // Copies 26 bitmaps from the leijibianzu drawable into frames. The drawable must hold at
        // least 26 frames, and each frame must be a BitmapDrawable for the cast to work.
        for (int i = 0; i < 26; i++)
        {
            frames[i] = ((BitmapDrawable) drawable.getFrame(i)).getBitmap();
        }

        // Click listeners for the panels
        junkPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click is ignored while a boost runs or when ClickThrottle reports a repeat
                // click on the same view id. Otherwise it logs "main_to_junk" and opens the junk
                // scan.
                if (isScanning || ClickThrottle.isDuplicate(v.getId())) return;
                AppEventsHelper.INSTANCE.logEvent("main_to_junk");
                JunkScanSDKActivity.launch((Activity) context);
            }
        });

        // The other panels, the detail container and touches on the boost view are handled by
        // listener classes that receive this fragment.
        boostPanel.setOnClickListener(new MainScanFragment$12(this));

        cleanPanel.setOnClickListener(new MainScanFragment$23(this));

        privacyPanel.setOnClickListener(new MainScanFragment$31(this));

        detailContainer.setOnClickListener(new MainScanFragment$32(this));

        boostView.setOnTouchListener(new MainScanFragment$33(this));

        // Check if privacy is already accepted - start scanning immediately
        if (PreferenceStore.getInstance().getBoolean("privacy_ok", false))
        {
            // Without the privacy_ok flag nothing here starts the sequence; startSequence is
            // public so it can be started later.
            startSequence();
        }

        return rootView;
    }

    /**
     * Start the main scan sequence for the current scan mode (4 or 5). The delayed steps here and
     * in loadAd are lambdas: as anonymous classes javac would name them MainScanFragment$2.., the
     * names of the listener classes beside this file.
     */
    public final void startSequence()
    {
        if (scanMode == 4)
        {
            // Mode 4 runs 500 ms later in three phases of 80 arc degrees each, lasting 1500, 1000
            // and 500 ms. Together they take 3000 ms, the same as the 0 to 100 counter, and the
            // needle always trails the arc by 120, ending at 120 when the arc reaches 240.
            handler.postDelayed(() ->
                {
                    // Fade in needle, status text and boost view
                    ObjectAnimator needleFadeIn = ObjectAnimator.ofFloat(
                            needleView, "alpha", 0f, 1f);
                    ObjectAnimator statusFadeIn = ObjectAnimator.ofFloat(
                            statusText, "alpha", 0f, 1f);
                    ObjectAnimator boostFadeIn = ObjectAnimator.ofFloat(
                            boostView, "alpha", 0f, 1f);
                    needleFadeIn.setDuration(500);
                    statusFadeIn.setDuration(500);
                    boostFadeIn.setDuration(500);

                    // Phase 1: arc 0 to 80, needle -120 to -40
                    ObjectAnimator arc1 = ObjectAnimator.ofFloat(
                            scoreView, "sweepAngle", 0f, 80f);
                    ObjectAnimator needle1 = ObjectAnimator.ofFloat(
                            needleView, "percentNow", -120f, -40f);

                    // Phase 2: arc 80 to 160, needle -40 to 40
                    ObjectAnimator arc2 = ObjectAnimator.ofFloat(
                            scoreView, "sweepAngle", 80f, 160f);
                    ObjectAnimator needle2 = ObjectAnimator.ofFloat(
                            needleView, "percentNow", -40f, 40f);

                    // Phase 3: arc 160 to 240, needle 40 to 120
                    ObjectAnimator needle3 = ObjectAnimator.ofFloat(
                            needleView, "percentNow", 40f, 120f);
                    ObjectAnimator arc3 = ObjectAnimator.ofFloat(
                            scoreView, "sweepAngle", 160f, 240f);

                    // Text counter 0-100 over 3000ms
                    ValueAnimator counter = ValueAnimator.ofInt(0, 100);
                    counter.addUpdateListener(new MainScanFragment$36(MainScanFragment.this));

                    // Durations
                    needle1.setDuration(1500);
                    needle1.setInterpolator(new AccelerateDecelerateInterpolator());
                    arc1.setDuration(1500);
                    arc1.setInterpolator(new AccelerateDecelerateInterpolator());

                    needle2.setDuration(1000);
                    needle2.setInterpolator(new AccelerateDecelerateInterpolator());
                    arc2.setDuration(1000);
                    arc2.setInterpolator(new AccelerateDecelerateInterpolator());

                    needle3.setDuration(500);
                    needle3.setInterpolator(new AccelerateDecelerateInterpolator());
                    arc3.setDuration(500);
                    arc3.setInterpolator(new AccelerateDecelerateInterpolator());

                    counter.setDuration(3000);

                    // The chained calls start the counter and the three fades with arc1 and
                    // needle1, start arc2 with needle2 when arc1 ends, and start arc3 with needle3
                    // when arc2 ends.
                    AnimatorSet uiAnimSet = new AnimatorSet();
                    uiAnimSet.playTogether(arc3, needle3);
                    uiAnimSet.playTogether(arc2, needle2);
                    uiAnimSet.playTogether(arc1, needle1, counter, needleFadeIn, statusFadeIn, boostFadeIn);
                    uiAnimSet.playSequentially(arc1, arc2, arc3);
                    uiAnimSet.addListener(new MainScanFragment$2(MainScanFragment.this));
                    uiAnimSet.start();
                    runningAnimators.add(uiAnimSet);
                }, 500);
        }
        else if (scanMode == 5)
        {
            handler.postDelayed(() ->
                {
                    // Gauge value is 50 plus a tenth of the memory usage, truncated: for a usage
                    // of 73 it is 57.3, stored as 57.
                    progressPercent = (int) (50f
                            + MemoryUtils.getMemoryUsagePercent(context.getApplicationContext()) / 10f);

                    // Created but not added to the set below
                    ObjectAnimator needleFadeIn = ObjectAnimator.ofFloat(
                            needleView, "alpha", 0f, 1f);
                    ObjectAnimator statusFadeIn = ObjectAnimator.ofFloat(
                            statusText, "alpha", 0f, 1f);
                    ObjectAnimator boostFadeIn = ObjectAnimator.ofFloat(
                            boostView, "alpha", 0f, 1f);
                    needleFadeIn.setDuration(500);
                    statusFadeIn.setDuration(500);
                    boostFadeIn.setDuration(500);

                    // Arc starts at 60 and needle at -60, both the 25% position, and each moves to
                    // progressPercent; for 57 the arc ends at 136.8 and the needle at 16.8.
                    // OvershootInterpolator carries both past the target before they settle.
                    ObjectAnimator arc = ObjectAnimator.ofFloat(
                            scoreView, "sweepAngle", 60f,
                            240f * MainScanFragment.this.progressPercent / 100f);
                    ObjectAnimator needle = ObjectAnimator.ofFloat(
                            needleView, "percentNow", -60f,
                            120f * (MainScanFragment.this.progressPercent - 50f) / 50f);
                    // The counter runs 0 to progressPercent over the same 2000 ms as the arc and
                    // needle.
                    ValueAnimator counter = ValueAnimator.ofInt(0, progressPercent);
                    counter.addUpdateListener(new MainScanFragment$4(MainScanFragment.this));

                    needle.setDuration(2000);
                    needle.setInterpolator(new OvershootInterpolator());
                    arc.setDuration(2000);
                    arc.setInterpolator(new OvershootInterpolator());
                    counter.setDuration(2000);

                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(needle, arc, counter);
                    animSet.addListener(new MainScanFragment$5(MainScanFragment.this));
                    animSet.start();
                    runningAnimators.add(animSet);
                }, 500);
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    /**
     * Load ad from ad chain and show in ad container with flip animation.
     */
    public final void loadAd()
    {
        // The list alternates a network name with its id, in the order AdChainBuilder receives it.
        ArrayList<Object> adConfig = new ArrayList<>();
        adConfig.add("du");
        adConfig.add(Integer.valueOf(149319));
        adConfig.add("admob");
        adConfig.add("ca-app-pub-0000000000000000/0000000000");
        adConfig.add("altamob");
        adConfig.add("0000000000000000_0000000000000000");

        // When an ad view arrives it replaces the container's contents. 1000 ms later rightCard
        // turns from 0 to -90 degrees, then adContainer turns from 90 to 0; the set's 200 ms
        // duration applies to each. Exceptions are logged.
        adListener = adView ->
            {
                try
                {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    // 1000ms delay then flip animation
                    handler.postDelayed(() ->
                        {
                            // Show ad: rotate ad container 90→0, hide right card 0→-90
                            ObjectAnimator adFlipIn = ObjectAnimator.ofFloat(
                                    adContainer, "RotationY", 90f, 0f);
                            adFlipIn.addListener(new MainScanFragment$14(MainScanFragment.this));
                            ObjectAnimator cardFlipOut = ObjectAnimator.ofFloat(
                                    rightCard, "RotationY", 0f, -90f);
                            cardFlipOut.addListener(new MainScanFragment$15(MainScanFragment.this));
                            AnimatorSet flipSet = new AnimatorSet();
                            flipSet.playSequentially(cardFlipOut, adFlipIn);
                            flipSet.setDuration(200);
                            flipSet.start();
                            runningAnimators.add(flipSet);
                        }, 1000);
                }
                catch (Exception e)
                {
                    try
                    {
                        ErrorLogger.logException(e);
                    }
                    catch (Exception ignored) {}
                }
            };
        // The builder is not kept; it gets the listener, the host activity and the config list.
        new AdChainBuilder(adListener, getActivity(), adConfig);
    }

    @Override
    public final void onDestroy()
    {
        // Drops the frame bitmaps, clears the handler's queue, removes the ad view and cancels the
        // three progress timers.
        super.onDestroy();
        frames = null;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (adContainer != null) adContainer.removeAllViews();
        TaskUtils.cancelIfRunning(junkTimer);
        TaskUtils.cancelIfRunning(cacheTimer);
        TaskUtils.cancelIfRunning(memTimer);
    }
}
