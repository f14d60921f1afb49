/*
 * Builds an animated result screen from integer counts in the launching Intent, and shows or hides
 * the cards of a ResultView3 from those counts and two stored preference flags. onCreate binds
 * every view first, fills the cards, requests an ad view for the card's extra slot, then posts a
 * chain of animations on one Handler. Each stage starts from the end listener or delayed runnable
 * of the stage before it, so the order is fixed: status icon, titles, expanding background, then
 * the result card. onDestroy clears the Handler queue so stages not yet posted never run.
 */
package com.drarilia.avsantivirus.antivirus.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.ResultView3;
import com.drarilia.avsantivirus.boost.view.OkCircleView;
import com.drarilia.avsantivirus.boost.view.ResultBackGroundView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdChainBuilder;
import unnamed.AdViewListener;
import unnamed.LauncherAppUtils;
import unnamed.BaseActivity;
import unnamed.ClickThrottle;
import unnamed.DimenUtils;
import unnamed.LogUtils;
import unnamed.PreferenceStore;

public class AntiVirusResultActivity extends BaseActivity {
    /**
     * The first-stage views: the dropping status icon with its highlight, then the two titles. The
     * background animation hides them again.
     */
    ImageView statusIcon, highlightIcon;
    TextView titleText, subtitleText;
    ResultView3 resultView;

    /**
     * The second-stage views. They are handed to resultView as its dynamic views and revealed
     * together with the result card.
     */
    TextView dynamicTitle, dynamicSubtitle;
    OkCircleView okCircleView;
    ResultBackGroundView backgroundView;
    /**
     * Created in onCreate on the main thread, so every delayed stage below runs on the UI thread.
     * Its queue is cleared in onDestroy.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result3);
        setStatusBarColor(getResources().getColor(R.color.calc1));
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        highlightIcon = (ImageView) findViewById(R.id.highLightIcon);
        titleText = (TextView) findViewById(R.id.titleText);
        subtitleText = (TextView) findViewById(R.id.subtitleText);
        resultView = (ResultView3) findViewById(R.id.resultView);
        okCircleView = (OkCircleView) findViewById(R.id.circleView);
        dynamicTitle = (TextView) findViewById(R.id.titleTextDynamic);
        dynamicSubtitle = (TextView) findViewById(R.id.subTitleTextDynamic);
        backgroundView = (ResultBackGroundView) findViewById(R.id.resultBgView);
        // resultView gets the dynamic views and the background view before any text or visibility
        // is set on them, so it holds the same instances the animations later change.
        resultView.setDynamicView(new View[]{dynamicTitle, dynamicSubtitle, okCircleView});
        resultView.setRbv_main(backgroundView);
        // Values are passed as they stand. How resultView uses them is decided inside ResultView3.
        resultView.setMarginTop(180);
        resultView.setMarginTopEnd(48);

        //忽略列表
        ignoreListContainer = (FrameLayout) findViewById(R.id.iv_ignore_list);
        // Opens AntiVirusIgnoreListActivity on tap.
        ignoreListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickThrottle reports a duplicate for this view id, so that
                // tap starts no second activity.
                if (ClickThrottle.isDuplicate(v.getId())) {
                    return;
                }
                Intent ignoreList = new Intent(AntiVirusResultActivity.this, AntiVirusIgnoreListActivity.class);
                startActivity(ignoreList);
            }
        });
        // Each extra defaults to 0 when the Intent lacks it. The history count is read under the
        // key "historyNuber", so a sender must use that exact spelling.
        int clipNumber = getIntent().getIntExtra("clipNumber", 0);
        int historyNumber = getIntent().getIntExtra("historyNuber", 0);
        int appInfosProblemSize = getIntent().getIntExtra("appInfosProblemSize",0);
        int appInfosProblemSizeDeal = getIntent().getIntExtra("appInfosProblemSizeDeal",0);
        // The antivirus card is always hidden on this screen, whatever the counts are.
        resultView.antivirusCard.setVisibility(View.GONE);
        // The rate card appears only for a non-zero count and shows the number, a space, then the
        // shared result string. For example, 3 gives "3 " followed by that text.
        if(appInfosProblemSizeDeal!=0){
            resultView.rateContainer.setVisibility(View.VISIBLE);
            resultView.rateDivider.setVisibility(View.VISIBLE);
            resultView.rateText.setText(appInfosProblemSizeDeal + " " + resultView.getResources().getString(R.string.boost_apk_result_title));
        }
        // Same pattern as the rate card, driven by clipNumber.
        if(clipNumber !=0){
            resultView.shareContainer.setVisibility(View.VISIBLE);
            resultView.shareDivider.setVisibility(View.VISIBLE);
            resultView.shareText.setText(clipNumber + " " + resultView.getResources().getString(R.string.boost_apk_result_title));
        }
        //根据安装包的数量显示图片，取前五个显示在View里面
        try {
            // Fills resultView.iconViews with the icons of the first five installed non-system
            // packages other than this app, in the order the package manager returns them. Any
            // exception is logged and leaves the remaining slots as they were.
            List<PackageInfo> pInfo = MyApplication.getContext().getPackageManager().getInstalledPackages(0);
            int count = 0;
            for (int i = 0; i < pInfo.size(); i++) {
                PackageInfo pInfofo = pInfo.get(i);
                // A package is skipped when its FLAG_SYSTEM bit is set or when it is this app's
                // own package.
                if ((pInfofo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0&&!pInfofo.packageName.equals(MyApplication.getInstance().getPackageName())) {
                    // count is both the slot index and the number of slots filled. With three
                    // qualifying packages, only slots 0 to 2 are set.
                    resultView.iconViews[count].setImageDrawable(LauncherAppUtils.getAppIcon(pInfofo.packageName));
                    count++;
                    // Stops after the fifth icon: count reaches 5 after slot 4 is filled.
                    if (count > 4) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
        // The extra card and its divider show only while "app_lock_state" is false or unset.
        if(!PreferenceStore.getInstance().getBoolean("app_lock_state",false)){
            resultView.extraCard.setVisibility(View.VISIBLE);
            resultView.extraDivider.setVisibility(View.VISIBLE);
        }else{
            resultView.extraCard.setVisibility(View.GONE);
            resultView.extraDivider.setVisibility(View.GONE);
        }
        // Below API 18 the notification card is always hidden. From API 18 on, it shows only while
        // "notification_cleaner_switch_key" is false or unset.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2){
            if (!PreferenceStore.getInstance().getBoolean("notification_cleaner_switch_key",false)) {
                resultView.notificationCard.setVisibility(View.VISIBLE);
                resultView.notificationDivider.setVisibility(View.VISIBLE);
            } else {
                resultView.notificationCard.setVisibility(View.GONE);
                resultView.notificationDivider.setVisibility(View.GONE);
            }
        }else{
            resultView.notificationCard.setVisibility(View.GONE);
            resultView.notificationDivider.setVisibility(View.GONE);
        }
        // Both title pairs always use app_name. The subtitle switches to boost_result_title1 as
        // soon as any of the three counts is non-zero; for example, historyNumber 2 with the
        // others at 0 gives title1.
        if (clipNumber == 0 && historyNumber == 0&& appInfosProblemSize==0) {
            titleText.setText(getResources().getString(R.string.app_name));
            subtitleText.setText(getResources().getString(R.string.boost_result_title2));
            dynamicTitle.setText(getResources().getString(R.string.app_name));
            dynamicSubtitle.setText(getResources().getString(R.string.boost_result_title2));
        } else {
            titleText.setText(getResources().getString(R.string.app_name));
            subtitleText.setText(getResources().getString(R.string.boost_result_title1));
            dynamicTitle.setText(getResources().getString(R.string.app_name));
            dynamicSubtitle.setText(getResources().getString(R.string.boost_result_title1));
        }
        // The list is handed to AdChainBuilder in this exact order, string keys each followed by
        // their value, so the entries must stay in pairs.
        List adSequenceList = new ArrayList();
        adSequenceList.add("du");
        adSequenceList.add(Integer.valueOf(0));
        adSequenceList.add("admob");
        adSequenceList.add("ca-app-pub-0000000000000000/0000000000");
        adSequenceList.add("altamob");
        adSequenceList.add("YOUR_ALTAMOB_PLACEMENT_ID");
        // Each ready ad view is placed into the result card through setMoreView.
        adViewListener = new AdViewListener() {
            @Override
            public void onAdViewReady(View adView) {
                resultView.setMoreView(adView);
            }
        };

        // The builder instance is not kept. It reports back only through adViewListener.
        new AdChainBuilder(adViewListener,AntiVirusResultActivity.this,adSequenceList);
        handler = new Handler();
        // The first stage starts 500 ms after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ObjectAnimator turns the property name into a setter call such as setAlpha, so
                // the capitalised names still match the View setters.
                ObjectAnimator highLightAlpha= ObjectAnimator.ofFloat(highlightIcon,"Alpha",new float[]{0f,1f});
                highLightAlpha.setDuration(500);

                // The icon falls from 200 dp above its place over 1000 ms, while it fades in
                // during the first 500 ms.
                ObjectAnimator iconTranY= ObjectAnimator.ofFloat(statusIcon,"TranslationY",new float[]{-DimenUtils.dpToPx(200),0f});
                iconTranY.setDuration(1000);
                ObjectAnimator iconAlpha= ObjectAnimator.ofFloat(statusIcon,"Alpha",new float[]{0f,1f});
                iconAlpha.setDuration(500);

                // A small wobble between +1 and -1 degree, played after the drop ends.
                ObjectAnimator iconRotate= ObjectAnimator.ofFloat(statusIcon,"Rotation",new float[]{1f,0f,-1f,0f,1f,0f,-1f,0f});
                iconRotate.setDuration(500);

                // The end of this set starts the title stage, so the later stages depend on it
                // finishing.
                AnimatorSet set =new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The icon is made visible only when the set starts, so it appears already
                        // transparent and raised.
                        statusIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both titles rise 50 dp and fade in together over 500 ms.
                        ObjectAnimator titleAlpha= ObjectAnimator.ofFloat(titleText,"Alpha",new float[]{0f,1f});
                        ObjectAnimator subtitleAlpha= ObjectAnimator.ofFloat(subtitleText,"Alpha",new float[]{0f,1f});
                        ObjectAnimator titleTranY= ObjectAnimator.ofFloat(titleText,"TranslationY",new float[]{DimenUtils.dpToPx(50),0f});
                        ObjectAnimator substitleTranY= ObjectAnimator.ofFloat(subtitleText,"TranslationY",new float[]{DimenUtils.dpToPx(50),0f});

                        titleAlpha.setDuration(500);
                        titleTranY.setDuration(500);
                        subtitleAlpha.setDuration(500);
                        substitleTranY.setDuration(500);

                        AnimatorSet titleSet=new AnimatorSet();
                        titleSet.playTogether(titleAlpha, subtitleAlpha, titleTranY, substitleTranY);
                        titleSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The titles become visible only as the fade begins.
                                titleText.setVisibility(View.VISIBLE);
                                subtitleText.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // After the titles finish, a 300 ms pause comes before the
                                // background expands.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Animates an int property named "percent" from 0 to 130
                                        // over 500 ms. ObjectAnimator needs a matching
                                        // setPercent(int) on the background view.
                                        ObjectAnimator resultBackAlpha = ObjectAnimator.ofInt(backgroundView,"percent",new int[]{0,130});
                                        resultBackAlpha.setDuration(500);
                                        resultBackAlpha.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                // As the background starts to grow, every
                                                // first-stage view is hidden so that only the
                                                // background and the second-stage views remain.
                                                backgroundView.setVisibility(View.VISIBLE);
                                                statusIcon.setVisibility(View.GONE);
                                                highlightIcon.setVisibility(View.GONE);
                                                titleText.setVisibility(View.GONE);
                                                subtitleText.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        resultBackAlpha.start();
                                        // Each started animator is added to animators.
                                        animators.add(resultBackAlpha);
                                        // The result card stage starts 400 ms after the background
                                        // starts, so it overlaps the background's last 100 ms.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Moves the card's top margin from 190 dp to 180 dp,
                                                // converted to pixels. Each frame writes the margin
                                                // back through setLayoutParams so the layout is
                                                // redone and the card slides up 10 dp.
                                                ValueAnimator valueAnimator = ValueAnimator.ofInt((int) DimenUtils.dpToPx(190), (int) DimenUtils.dpToPx(180));
                                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                    @Override
                                                    public void onAnimationUpdate(ValueAnimator animation) {
                                                        int value = (Integer) animation.getAnimatedValue();
                                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resultView.getLayoutParams();
                                                        layoutParams.topMargin = value;
                                                        resultView.setLayoutParams(layoutParams);
                                                    }
                                                });
                                                ObjectAnimator circleTranY = ObjectAnimator.ofFloat(okCircleView, "TranslationY", new float[]{DimenUtils.dpToPx(10), 0f});
                                                ObjectAnimator titleTranY = ObjectAnimator.ofFloat(dynamicTitle, "TranslationY", new float[]{DimenUtils.dpToPx(10), 0f});
                                                ObjectAnimator subTitleTranY = ObjectAnimator.ofFloat(dynamicSubtitle, "TranslationY", new float[]{DimenUtils.dpToPx(10), 0f});

                                                // The four alpha animators get no duration, so they
                                                // use the ValueAnimator default of 300 ms, the same
                                                // as the explicit durations below.
                                                ObjectAnimator resultViewAlpha = ObjectAnimator.ofFloat(resultView, "Alpha", new float[]{0.5f,1f});
                                                ObjectAnimator circleViewAlpha = ObjectAnimator.ofFloat(okCircleView, "Alpha", new float[]{0.5f,1f});
                                                ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(dynamicTitle, "Alpha", new float[]{0.5f,1f});
                                                ObjectAnimator subTitleAlpha = ObjectAnimator.ofFloat(dynamicSubtitle, "Alpha", new float[]{0.5f,1f});

                                                valueAnimator.setDuration(300);
                                                circleTranY.setDuration(300);
                                                titleTranY.setDuration(300);
                                                subTitleTranY.setDuration(300);
                                                AnimatorSet resultSet = new AnimatorSet();
                                                resultSet.addListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {
                                                        // All second-stage views are made visible at once
                                                        // when the set starts, so they appear already at
                                                        // half alpha.
                                                        okCircleView.setVisibility(View.VISIBLE);
                                                        dynamicTitle.setVisibility(View.VISIBLE);
                                                        dynamicSubtitle.setVisibility(View.VISIBLE);
                                                        resultView.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                });
                                                // All eight animators run together, so the card,
                                                // circle and titles rise and brighten as one 300 ms
                                                // motion.
                                                resultSet.playTogether(titleTranY, circleTranY, valueAnimator, resultViewAlpha, circleViewAlpha, titleAlpha, subTitleAlpha, subTitleTranY);
                                                resultSet.start();
                                                animators.add(resultSet);
                                            }
                                        }, 400);
                                    }
                                }, 300);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        titleSet.start();
                        animators.add(titleSet);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The interpolator is set on the whole set, so it applies to every child
                // animation, including the rotation.
                set.setInterpolator(new LinearInterpolator());
                // These three calls add to one dependency graph: drop and fade start together, the
                // wobble follows the drop, and the highlight fades in with the wobble. That makes
                // 1500 ms in total.
                set.playTogether(iconTranY,iconAlpha);
                set.playSequentially(iconTranY,iconRotate);
                set.playTogether(highLightAlpha,iconRotate);
                set.start();
                // The first-stage set is added to animators like each later stage.
                animators.add(set);
            }
        },500);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(resultView!=null){
            // Removes resultView's children as the activity is destroyed, including any ad view
            // added through setMoreView.
            resultView.removeAllViews();
        }
        if(handler!=null){
            // Passing null removes every pending callback and message, so no delayed stage runs
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Bound in onCreate and only used to open the ignore list.
     */
    private FrameLayout ignoreListContainer;
}
