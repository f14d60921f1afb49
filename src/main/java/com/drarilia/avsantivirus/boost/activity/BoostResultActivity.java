/*
 * Drives the boost result screen. onCreate takes the released memory and percent from the
 * launching intent and raises the percent to at least 5. It binds and styles the decorative views,
 * fills the two highlighted texts, hands the text views and background to resultView, and queues
 * startRocketAnimation 500 ms later. The static start methods each build one animation stage on
 * the views bound in onCreate, so none may run before that binding is done. Later stages are
 * reached through animator listeners and Runnables posted to uiHandler, whose pending posts
 * onDestroy removes.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.ResultView3;
import com.drarilia.avsantivirus.boost.view.BackGround_Bottom_View;
import com.drarilia.avsantivirus.boost.view.BackGround_Left_View;
import com.drarilia.avsantivirus.boost.view.CircularRibbonView;
import com.drarilia.avsantivirus.boost.view.DotView;
import com.drarilia.avsantivirus.boost.view.OkCircleView;
import com.drarilia.avsantivirus.boost.view.ResultBackGroundView;
import com.drarilia.avsantivirus.boost.view.Rhambus2View;
import com.drarilia.avsantivirus.boost.view.RhambusView;
import com.drarilia.avsantivirus.boost.view.RightDotView;
import com.drarilia.avsantivirus.boost.view.RocketAppearView;
import com.drarilia.avsantivirus.boost.view.RocketLineView;
import com.drarilia.avsantivirus.boost.view.ThreeLineView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdChainBuilder;
import unnamed.BaseActivity;
import unnamed.DimenUtils;
import unnamed.SpanUtils;

/**
 * Result screen shown after a boost. It reads the "releasedMemory" and "releasedPercent" extras,
 * shows them as highlighted text, and runs a chain of animations that starts 500 ms after
 * onCreate. Each static start method takes the activity explicitly. Every animator it starts goes
 * into animators, and every delayed step goes through uiHandler.
 */
public class BoostResultActivity extends BaseActivity {

    Rhambus2View rhambusOne;
    Rhambus2View rhambusTwo;
    Rhambus2View rhambusThree;
    ResultBackGroundView resultBackground;
    OkCircleView okCircle;
    TextView memoryText;
    TextView percentText;
    ResultView3 resultView;
    /**
     * Read only in onCreate to build the memory text; unlike the percent it is not clamped, so a
     * missing extra shows 0.
     */
    private int releasedMemory;
    /**
     * Package-private because startPercentAnimation reads it as the end value of its count-up;
     * onCreate guarantees it is at least 5.
     */
    int releasedPercent;
    TextView textLabelOne;
    TextView textLabelTwo;
    TextView textLabelThree;
    RocketLineView rocketLineRight;
    RocketLineView rocketLineLeft;
    /**
     * Toggled between visible and gone by startPercentAnimation and the Runnables it posts.
     */
    ImageView flashImage;
    DotView dotView;
    RightDotView rightDotView;
    BackGround_Left_View backgroundLeftView;
    BackGround_Bottom_View backgroundBottomView;
    CircularRibbonView ribbonOne;
    CircularRibbonView ribbonTwo;
    CircularRibbonView ribbonThree;
    CircularRibbonView ribbonFour;
    RocketAppearView rocketAppearView;
    ThreeLineView threeLineOne;
    ThreeLineView threeLineTwo;
    ThreeLineView threeLineThree;
    ImageView logoImage;
    RhambusView rhambusViewOne;
    RhambusView rhambusViewTwo;
    RhambusView rhambusViewThree;
    RhambusView rhambusViewFour;
    RhambusView rhambusViewFive;
    Rhambus2View rhambusFour;
    Rhambus2View rhambusFive;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * every posted stage runs on that thread and may touch views.
     */
    Handler uiHandler = new Handler();

    /**
     * Animates resultBackground's "percent" property from 0 to 130 over 500 ms. ObjectAnimator
     * reaches it through a setPercent(int) setter on the view's class. The $4 step is posted at
     * 400 ms, so it runs while this animator still has about 100 ms left. animators is inherited,
     * since this class does not declare it.
     */
    static void startResultBackgroundAnimation(BoostResultActivity activity) {
        ObjectAnimator percentAnimator = ObjectAnimator.ofInt(activity.resultBackground, "percent", 0, 130);
        percentAnimator.setDuration(500);
        percentAnimator.addListener(new BoostResultActivity$3(activity));
        percentAnimator.start();
        activity.animators.add(percentAnimator);
        activity.uiHandler.postDelayed(new BoostResultActivity$4(activity), 400);
    }

    /**
     * Starts 23 animators together in one AnimatorSet: rocket lines, dot views and left background
     * slide, scale and fade; the bottom background grows; the four ribbons spin. Capitalised
     * property names such as "TranslationX" still work because ObjectAnimator capitalises the
     * first letter when it looks up the setter.
     */
    static void startRocketAnimation(BoostResultActivity activity) {
        ObjectAnimator rocketLineLeftTranslationX = ObjectAnimator.ofFloat(activity.rocketLineLeft, "TranslationX", 0, -DimenUtils.dpToPx(52f));
        ObjectAnimator rocketLineLeftTranslationY = ObjectAnimator.ofFloat(activity.rocketLineLeft, "TranslationY", 0, -DimenUtils.dpToPx(25f));
        ObjectAnimator rocketLineLeftScaleX = ObjectAnimator.ofFloat(activity.rocketLineLeft, "ScaleX", 1, 0.85f);
        ObjectAnimator rocketLineLeftScaleY = ObjectAnimator.ofFloat(activity.rocketLineLeft, "ScaleY", 1, 0.95f);
        ObjectAnimator rocketLineLeftAlpha = ObjectAnimator.ofFloat(activity.rocketLineLeft, "Alpha", 1f, 0.7f);

        ObjectAnimator rocketLineRightTranslationX = ObjectAnimator.ofFloat(activity.rocketLineRight, "TranslationX", 0, DimenUtils.dpToPx(56.5f));
        ObjectAnimator rocketLineRightTranslationY = ObjectAnimator.ofFloat(activity.rocketLineRight, "TranslationY", 0, DimenUtils.dpToPx(19.5f));
        ObjectAnimator rocketLineRightScaleX = ObjectAnimator.ofFloat(activity.rocketLineRight, "ScaleX", 1, 0.85f);
        ObjectAnimator rocketLineRightScaleY = ObjectAnimator.ofFloat(activity.rocketLineRight, "ScaleY", 1, 0.95f);

        ObjectAnimator dotViewTranslationX = ObjectAnimator.ofFloat(activity.dotView, "TranslationX", 0, -DimenUtils.dpToPx(120f));
        ObjectAnimator dotViewTranslationY = ObjectAnimator.ofFloat(activity.dotView, "TranslationY", 0, -DimenUtils.dpToPx(30f));

        // Unlike the other moves, rightDotView starts offset and slides back to its resting
        // position (0).
        ObjectAnimator rightDotViewTranslationX = ObjectAnimator.ofFloat(activity.rightDotView, "TranslationX", DimenUtils.dpToPx(150f), 0);
        ObjectAnimator rightDotViewTranslationY = ObjectAnimator.ofFloat(activity.rightDotView, "TranslationY", DimenUtils.dpToPx(30f), 0);

        ObjectAnimator backgroundLeftViewScaleX = ObjectAnimator.ofFloat(activity.backgroundLeftView, "ScaleX", 1, 1.11f);
        ObjectAnimator backgroundLeftViewScaleY = ObjectAnimator.ofFloat(activity.backgroundLeftView, "ScaleY", 1, 1.11f);
        ObjectAnimator backgroundLeftViewTranslationX = ObjectAnimator.ofFloat(activity.backgroundLeftView, "TranslationX", 0, -DimenUtils.dpToPx(145f));
        ObjectAnimator backgroundLeftViewTranslationY = ObjectAnimator.ofFloat(activity.backgroundLeftView, "TranslationY", 0, -DimenUtils.dpToPx(0f));

        // These two have no duration set below, so they run at the animator default of 300 ms. The
        // same holds for the two ScaleY animators of the rocket lines.
        ObjectAnimator backgroundBottomViewScaleY = ObjectAnimator.ofFloat(activity.backgroundBottomView, "ScaleY", 0.1f, 1);
        ObjectAnimator backgroundBottomViewScaleX = ObjectAnimator.ofFloat(activity.backgroundBottomView, "ScaleX", 0.5f, 1);

        rocketLineLeftTranslationX.setDuration(1000);
        rocketLineLeftTranslationY.setDuration(1000);
        rocketLineLeftAlpha.setDuration(1000);
        rocketLineRightTranslationX.setDuration(1000);
        rocketLineRightTranslationY.setDuration(1000);
        dotViewTranslationX.setDuration(1000);
        dotViewTranslationY.setDuration(1000);
        rightDotViewTranslationX.setDuration(1000);
        rightDotViewTranslationY.setDuration(1000);
        backgroundLeftViewTranslationX.setDuration(1000);
        backgroundLeftViewTranslationY.setDuration(1000);
        rocketLineLeftScaleX.setDuration(1000);
        rocketLineRightScaleX.setDuration(1000);
        backgroundLeftViewScaleX.setDuration(1000);
        backgroundLeftViewScaleY.setDuration(1000);

        // Three values make two evenly spaced legs over 3500 ms: ribbonOne goes from -120 to -360
        // in the first 1750 ms, then back to -180 in the next 1750 ms.
        ObjectAnimator ribbonOneAngle = ObjectAnimator.ofFloat(activity.ribbonOne, "startAngle", -120, -360, -180);
        ObjectAnimator ribbonTwoAngle = ObjectAnimator.ofFloat(activity.ribbonTwo, "startAngle", 180, 600, 420);
        ObjectAnimator ribbonThreeAngle = ObjectAnimator.ofFloat(activity.ribbonThree, "startAngle", 240, -320, -190);
        ObjectAnimator ribbonFourAngle = ObjectAnimator.ofFloat(activity.ribbonFour, "startAngle", 60, 340, 165);
        ribbonOneAngle.setDuration(3500);
        ribbonTwoAngle.setDuration(3500);
        ribbonThreeAngle.setDuration(3500);
        ribbonFourAngle.setDuration(3500);

        // Because the ribbon animators last 3500 ms, the whole set runs 3500 ms; nothing here
        // waits for it to end.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rocketLineLeftTranslationX, rocketLineLeftTranslationY, rocketLineLeftAlpha, rocketLineRightTranslationX, rocketLineRightTranslationY,
                dotViewTranslationX, dotViewTranslationY, backgroundLeftViewTranslationX, backgroundLeftViewTranslationY, rocketLineLeftScaleX,
                rocketLineRightScaleX, backgroundLeftViewScaleX, backgroundLeftViewScaleY, ribbonOneAngle, rightDotViewTranslationX, rightDotViewTranslationY,
                rocketLineLeftScaleY, rocketLineRightScaleY, ribbonTwoAngle, ribbonThreeAngle, ribbonFourAngle, backgroundBottomViewScaleX, backgroundBottomViewScaleY);
        set.start();
        activity.animators.add(set);
        // $6 is posted 500 ms after the set starts, while the 1000 ms moves and 3500 ms ribbon
        // spins are still running.
        activity.uiHandler.postDelayed(new BoostResultActivity$6(activity), 500);
    }

    /**
     * ObjectAnimator drives "skewY" through a setSkewY(float) setter looked up on each target's
     * class. Each view shears from 0 to its value while the bottom background rotates to -10
     * degrees.
     */
    static void startSkewAnimation(BoostResultActivity activity) {
        ObjectAnimator rocketLineLeftSkew = ObjectAnimator.ofFloat(activity.rocketLineLeft, "skewY", 0, -0.19f);
        ObjectAnimator rocketLineRightSkew = ObjectAnimator.ofFloat(activity.rocketLineRight, "skewY", 0, -0.19f);
        ObjectAnimator dotViewSkew = ObjectAnimator.ofFloat(activity.dotView, "skewY", 0, -0.18f);
        ObjectAnimator rightDotViewSkew = ObjectAnimator.ofFloat(activity.rightDotView, "skewY", 0, 0.5f);
        ObjectAnimator backgroundLeftViewSkew = ObjectAnimator.ofFloat(activity.backgroundLeftView, "skewY", 0, -0.18f);
        ObjectAnimator backgroundBottomViewRotation = ObjectAnimator.ofFloat(activity.backgroundBottomView, "Rotation", 0, -10);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rocketLineLeftSkew, rocketLineRightSkew, dotViewSkew, backgroundLeftViewSkew, rightDotViewSkew, backgroundBottomViewRotation);
        set.addListener(new BoostResultActivity$7(activity));
        // AnimatorSet.setDuration applies to every child, so all six animators run exactly 500 ms
        // together.
        set.setDuration(500);
        set.start();
        activity.animators.add(set);
    }

    /**
     * Counts an int from 0 up to releasedPercent over 1400 ms. $8 receives each intermediate value
     * and $9 gets the animator's lifecycle events. Since releasedPercent is at least 5, the count
     * always moves; a percent of 5 steps through six values, 0 to 5.
     */
    static void startPercentAnimation(BoostResultActivity activity) {
        ValueAnimator percentAnimator = ValueAnimator.ofInt(0, activity.releasedPercent);
        percentAnimator.setDuration(1400);
        percentAnimator.addUpdateListener(new BoostResultActivity$8(activity));
        percentAnimator.addListener(new BoostResultActivity$9(activity));
        percentAnimator.start();
        activity.animators.add(percentAnimator);
        // flash image blinks on and off
        activity.flashImage.setVisibility(View.VISIBLE);
        // Blink timeline: visible at 0 ms, gone at 60, visible at 120, gone at 180, then $13 runs
        // at 240. All four steps are pending posts that onDestroy can remove.
        activity.uiHandler.postDelayed(new BoostResultActivity$10(activity), 60);
        activity.uiHandler.postDelayed(new BoostResultActivity$11(activity), 120);
        activity.uiHandler.postDelayed(new BoostResultActivity$12(activity), 180);
        activity.uiHandler.postDelayed(new BoostResultActivity$13(activity), 240);
    }

    /**
     * Slides the three line views up by 700 dp-based units one after another while the right
     * rocket line fades out. The left rocket line is held at alpha 0.
     */
    static void startThreeLineAnimation(BoostResultActivity activity) {
        ObjectAnimator threeLineOneTranslationY = ObjectAnimator.ofFloat(activity.threeLineOne, "TranslationY", 0, -DimenUtils.dpToPx(700f));
        ObjectAnimator threeLineTwoTranslationY = ObjectAnimator.ofFloat(activity.threeLineTwo, "TranslationY", 0, -DimenUtils.dpToPx(700f));
        ObjectAnimator threeLineThreeTranslationY = ObjectAnimator.ofFloat(activity.threeLineThree, "TranslationY", 0, -DimenUtils.dpToPx(700f));
        threeLineOneTranslationY.setDuration(100);
        threeLineTwoTranslationY.setDuration(100);
        threeLineThreeTranslationY.setDuration(100);
        ObjectAnimator rocketLineRightAlpha = ObjectAnimator.ofFloat(activity.rocketLineRight, "Alpha", 1f, 0f);
        ObjectAnimator rocketLineLeftAlpha = ObjectAnimator.ofFloat(activity.rocketLineLeft, "Alpha", 0f, 0f);
        AnimatorSet set = new AnimatorSet();
        // This set-wide 300 ms overrides the 100 ms given to each line animator above. The three
        // sequential slides therefore take 900 ms in total.
        set.setDuration(300);
        set.playTogether(rocketLineRightAlpha, rocketLineLeftAlpha, threeLineOneTranslationY);
        // threeLineOneTranslationY appears in both calls, so the two alpha animators start
        // together with the first slide. The second and third slides follow in order after it.
        set.playSequentially(threeLineOneTranslationY, threeLineTwoTranslationY, threeLineThreeTranslationY);
        set.addListener(new BoostResultActivity$2(activity));
        set.start();
        activity.animators.add(set);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_result);
        // getIntExtra yields 0 when the extra is absent.
        releasedMemory = getIntent().getIntExtra("releasedMemory", 0);
        releasedPercent = getIntent().getIntExtra("releasedPercent", 0);
        // Floor of 5: an intent carrying 0 or 3, or no value at all, is shown as 5% and animated
        // from 0 to 5.
        if (releasedPercent < 5) {
            releasedPercent = 5;
        }
        // Must follow setContentView, like the view lookups below; findViewById only finds views
        // of the layout already set.
        setStatusBarColor(getResources().getColor(R.color.colorStatusBarGreen));

        //init views
        rocketLineRight = (RocketLineView) findViewById(R.id.rocket_line_right);
        rocketLineLeft = (RocketLineView) findViewById(R.id.rocket_line_left);
        flashImage = (ImageView) findViewById(R.id.flash_image);
        dotView = (DotView) findViewById(R.id.dot_view);
        rightDotView = (RightDotView) findViewById(R.id.right_dot_view);
        backgroundLeftView = (BackGround_Left_View) findViewById(R.id.background_left_view);
        backgroundBottomView = (BackGround_Bottom_View) findViewById(R.id.background_bottom_view);
        ribbonOne = (CircularRibbonView) findViewById(R.id.ribbon_one);
        // ribbonOne, ribbonTwo and ribbonFour get stroke, padding and sweep here. ribbonThree is
        // left with whatever its own class sets.
        ribbonOne.setStrokeWidth(3);
        ribbonOne.setPaddingWidth(50);
        ribbonOne.setSweepAngle(120);
        ribbonTwo = (CircularRibbonView) findViewById(R.id.ribbon_two);
        ribbonTwo.setStrokeWidth(3);
        ribbonTwo.setPaddingWidth(50);
        ribbonTwo.setSweepAngle(120);
        ribbonThree = (CircularRibbonView) findViewById(R.id.ribbon_three);
        ribbonFour = (CircularRibbonView) findViewById(R.id.ribbon_four);
        ribbonFour.setStrokeWidth(20);
        ribbonFour.setPaddingWidth(50);
        ribbonFour.setSweepAngle(45);
        rocketAppearView = (RocketAppearView) findViewById(R.id.rocket_appear_view);
        threeLineOne = (ThreeLineView) findViewById(R.id.three_line_one);
        threeLineTwo = (ThreeLineView) findViewById(R.id.three_line_two);
        threeLineThree = (ThreeLineView) findViewById(R.id.three_line_three);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        rhambusViewOne = (RhambusView) findViewById(R.id.rhambus_view_one);
        rhambusViewTwo = (RhambusView) findViewById(R.id.rhambus_view_two);
        rhambusViewThree = (RhambusView) findViewById(R.id.rhambus_view_three);
        rhambusViewFour = (RhambusView) findViewById(R.id.rhambus_view_four);
        rhambusViewFive = (RhambusView) findViewById(R.id.rhambus_view_five);
        rhambusFour = (Rhambus2View) findViewById(R.id.rhambus_two_view_four);
        rhambusFive = (Rhambus2View) findViewById(R.id.rhambus_two_view_five);
        rhambusOne = (Rhambus2View) findViewById(R.id.rhambus_two_view_one);
        rhambusTwo = (Rhambus2View) findViewById(R.id.rhambus_two_view_two);
        rhambusThree = (Rhambus2View) findViewById(R.id.rhambus_two_view_three);
        // Each rhombus view gets its fill color from resources; two pairs share a color,
        // rhambus_top_color and rhambus_bg_color.
        rhambusViewOne.setInnerColor(getResources().getColor(R.color.rhambus_top_color));
        rhambusViewTwo.setInnerColor(getResources().getColor(R.color.rhambus_bg_color));
        rhambusViewThree.setInnerColor(getResources().getColor(R.color.rhambus_bottom_color));
        rhambusViewFour.setInnerColor(getResources().getColor(R.color.rhambus_above_lines_color));
        rhambusViewFive.setInnerColor(getResources().getColor(R.color.rhambus_under_lines_color));
        rhambusThree.setInnerColor(getResources().getColor(R.color.rhambus_mid_color));
        rhambusTwo.setInnerColor(getResources().getColor(R.color.score_start));
        rhambusOne.setInnerColor(getResources().getColor(R.color.rhambus_top_color));
        rhambusFive.setInnerColor(getResources().getColor(R.color.rhambus_side_color));
        rhambusFour.setInnerColor(getResources().getColor(R.color.rhambus_bg_color));
        resultBackground = (ResultBackGroundView) findViewById(R.id.rbv_main);
        okCircle = (OkCircleView) findViewById(R.id.okCircle);
        memoryText = (TextView) findViewById(R.id.textMemory);
        percentText = (TextView) findViewById(R.id.textPercent);
        resultView = (ResultView3) findViewById(R.id.result_view);
        textLabelOne = (TextView) findViewById(R.id.text_label_one);
        textLabelTwo = (TextView) findViewById(R.id.text_label_two);
        textLabelThree = (TextView) findViewById(R.id.text_label_three);

        // resultView is given the memory text, percent text and ok circle as its dynamic views,
        // two top margins and the result background. These are the same views the animation stages
        // read later.
        resultView.showStatusPage();
        resultView.setDynamicView(new View[]{memoryText, percentText, okCircle});
        resultView.setMarginTop(180);
        resultView.setMarginTopEnd(48);
        resultView.setRbv_main(resultBackground);

        // highlightText receives the full label and the number alone as the part to mark, plus the
        // argument 17. For 120 MB the label is "<released> 120MB" and the part is "120".
        SpannableString spannableStringMemory = SpanUtils.highlightText(getResources().getString(R.string.released) + " " + releasedMemory + "MB",
                releasedMemory + "", 17);
        memoryText.setText(spannableStringMemory);
        // Built like the memory label, but from the clamped percent, so it never shows below 5%.
        SpannableString spannableStringPercent = SpanUtils.highlightText(getResources().getString(R.string.faster) + " " + releasedPercent + "%",
                releasedPercent + "", 17);
        percentText.setText(spannableStringPercent);

        // Posted rather than called, so the first stage starts 500 ms after onCreate. By then
        // every field above is bound; onDestroy removes the post if the screen closes first.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRocketAnimation(BoostResultActivity.this);
            }
        }, 500);

        // A flat list of three name/identifier pairs, passed as one ordered list to the ad
        // builder.
        ArrayList<Object> googleChains = new ArrayList<>();
        googleChains.add("du");
        googleChains.add(149321);
        googleChains.add("admob");
        googleChains.add("ca-app-pub-0000000000000000/0000000000");
        googleChains.add("altamob");
        googleChains.add("0000000000000000_0000000000000000");

        // adViewListener is assigned before the builder is created, so the builder is handed a
        // non-null callback.
        adViewListener = new BoostResultActivity$5(this);

        // The builder instance is not stored, so this activity keeps no reference to it after
        // construction.
        new AdChainBuilder(adViewListener, this, googleChains);
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultView is null only if onCreate failed before its lookup; clearing its children
        // drops the views it was given.
        if (resultView != null) {
            resultView.removeAllViews();
        }
        if (uiHandler != null) {
            // Passing null removes every pending Runnable and message on this handler, including
            // the 500 ms rocket start and the blink steps, so none of them touches views after
            // destruction. Animators already running are not stopped here.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

}
