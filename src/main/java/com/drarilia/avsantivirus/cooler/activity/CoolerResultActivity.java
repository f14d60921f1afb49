/*
 * Runs the result screen shown after cooling: a fixed chain of animations leads into a countdown
 * that ends with a random temperature-drop figure, while an ad view is loaded into the result
 * view. Control passes from the temperature-line set's end listener through two delayed handler
 * posts, the background expansion, and a final set whose end starts the reveal drawable and a
 * one-second RxJava ticker. The handler, the ticker subscription and the reveal drawable's
 * animator are fields because onDestroy must stop them; started animator sets are added to the
 * inherited animators list.
 */
package com.drarilia.avsantivirus.cooler.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.ResultView3;
import com.drarilia.avsantivirus.boost.view.ResultBackGroundView;
import com.drarilia.avsantivirus.cooler.view.TemLine2View;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.AdChainBuilder;
import unnamed.AdViewListener;
import unnamed.BaseActivity;
import io.reactivex.functions.Consumer;
import unnamed.DimenUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RevealDrawable;
import unnamed.Schedulers;
import unnamed.SizeFormatter2;
import unnamed.TaskUtils;

/**
 * Result screen for the cooler flow; all setup and the whole animation chain are wired in
 * onCreate, and onDestroy releases what can still run after that.
 */
public class CoolerResultActivity extends BaseActivity {
  /**
   * Countdown ticker started when the final animator set ends; kept so onDestroy can pass it to
   * TaskUtils.cancelIfRunning.
   */
  Disposable subscription;
  /**
   * Runs the 300 ms and 400 ms delayed steps of the chain; onDestroy clears every pending post
   * from it.
   */
  Handler handler;
  ResultView3 resultView;
  ResultBackGroundView resultBackground;
  /**
   * Drawable shown by imageView; its animator is created late in the chain and cancelled either on
   * the last countdown tick or in onDestroy.
   */
  RevealDrawable coolerDrawable;
  ImageView imageView;
  TextView valueText;
  TextView statusText;
  LinearLayout contentLayout;

  ImageView floatIcon1;
  ImageView floatIcon2;
  ImageView floatIcon3;
  ImageView floatIcon4;

  ImageView floatIcon5;
  ImageView floatIcon6;
  ImageView floatIcon7;

  ImageView glowView;
  TextView hintText;
  TemLine2View tempLineView;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_junk_clean_cooler_result);
    // Created on the main thread, so the delayed runnables below also run there and may touch
    // views directly.
    handler = new Handler();
    int color = getResources().getColor(R.color.color_FF4EE669);
    setStatusBarColor(color);
    imageView = (ImageView) findViewById(R.id.imageView);
    // The drawable is configured field by field: a transparent filled anti-aliased paint with a
    // DST_IN transfer mode, a content drawable, and a second bitmap whose size sets the
    // rectangles.
    coolerDrawable = new RevealDrawable();
    RevealDrawable revealDrawable = coolerDrawable;
    Resources res = getResources();
    revealDrawable.paint = new Paint(
        Paint.ANTI_ALIAS_FLAG);
    revealDrawable.paint.setStyle(Paint.Style.FILL);
    revealDrawable.paint.setColor(Color.TRANSPARENT);
    revealDrawable.xfermode = new PorterDuffXfermode(
        PorterDuff.Mode.DST_IN);
    revealDrawable.content = res
        .getDrawable(R.drawable.result_cooldown_dymic_btn);
    BitmapDrawable testBitmap = (BitmapDrawable) res
        .getDrawable(R.drawable.result_cooldown_dymic_btn1);
    if (testBitmap != null) {
      revealDrawable.bitmap = testBitmap.getBitmap();
    }

    // Width, height and the source rectangle all come from the bitmap, so the bitmap must be set
    // before these lines run.
    revealDrawable.height = revealDrawable.bitmap.getHeight();
    revealDrawable.width = revealDrawable.bitmap.getWidth();
    revealDrawable.srcRect = new Rect(0, 0,
        revealDrawable.bitmap.getWidth(),
        revealDrawable.bitmap.getHeight());
    // The destination rectangle starts as a copy of the full source rectangle, a separate Rect
    // object.
    revealDrawable.dstRect = new Rect(revealDrawable.srcRect);
    // The content drawable is bounded at its own intrinsic size from the origin, independent of
    // the bitmap rectangles.
    revealDrawable.content.setBounds(new Rect(0, 0,
        revealDrawable.content
            .getIntrinsicWidth(),
        revealDrawable.content
            .getIntrinsicHeight()));

    imageView.setImageDrawable(coolerDrawable);
    valueText = (TextView) findViewById(R.id.clean_size_value);
    statusText = (TextView) findViewById(R.id.clean_size_text);
    contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    floatIcon1 = (ImageView) findViewById(R.id.junk_boost_float_icon1);
    floatIcon2 = (ImageView) findViewById(R.id.junk_boost_float_icon2);
    floatIcon3 = (ImageView) findViewById(R.id.junk_boost_float_icon3);
    floatIcon4 = (ImageView) findViewById(R.id.junk_boost_float_icon4);
    floatIcon5 = (ImageView) findViewById(R.id.junk_boost_float_icon5);
    floatIcon6 = (ImageView) findViewById(R.id.junk_boost_float_icon6);
    floatIcon7 = (ImageView) findViewById(R.id.junk_boost_float_icon7);

    glowView = (ImageView) findViewById(R.id.junk_boost_glow);
    tempLineView = (TemLine2View) findViewById(R.id.junk_boost_templine);
    hintText = (TextView) findViewById(R.id.hint_text);

    resultView = (ResultView3) findViewById(R.id.result_view);
    resultBackground = (ResultBackGroundView) findViewById(R.id.circle_background);
    // These three views are the ones made visible when the final set starts; the margin values and
    // the background view are handed to ResultView3 as given.
    resultView.setDynamicView(new View[]{imageView, valueText, statusText});
    resultView.setMarginTop(180);
    resultView.setMarginTopEnd(48);
    resultView.setRbv_main(resultBackground);

    // Each of the seven icons moves from 100 dp above its layout position to 500 dp below it; all
    // seven share the same range.
    ObjectAnimator floatIcon1Anim = ObjectAnimator.ofFloat(floatIcon1,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));
    ObjectAnimator floatIcon2Anim = ObjectAnimator.ofFloat(floatIcon2,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));
    ObjectAnimator floatIcon3Anim = ObjectAnimator.ofFloat(floatIcon3,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));
    ObjectAnimator floatIcon4Anim = ObjectAnimator.ofFloat(floatIcon4,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));
    ObjectAnimator floatIcon5Anim = ObjectAnimator.ofFloat(floatIcon5,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));
    ObjectAnimator floatIcon6Anim = ObjectAnimator.ofFloat(floatIcon6,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));
    ObjectAnimator floatIcon7Anim = ObjectAnimator.ofFloat(floatIcon7,
        "TranslationY", -DimenUtils.dpToPx(100.0f), DimenUtils.dpToPx(500.0f));

    // The seven icon moves run together for 3000 ms, the same total length as the three
    // temperature-line steps (800 + 1000 + 1200).
    AnimatorSet iconSetAnim = new AnimatorSet();
    iconSetAnim.playTogether(floatIcon1Anim, floatIcon2Anim, floatIcon3Anim,
        floatIcon4Anim, floatIcon5Anim, floatIcon6Anim, floatIcon7Anim);
    iconSetAnim.setDuration(3000);
    iconSetAnim.start();
    animators.add(iconSetAnim);

    // The temperature line's nowPercent advances in three sequential steps, 0 to 0.2, 0.2 to 0.4,
    // then 0.4 to 0.7, so it never passes 0.7.
    ObjectAnimator line1Anim = ObjectAnimator.ofFloat(tempLineView,
        "nowPercent", 0.0f, 0.2f);
    ObjectAnimator line2Anim = ObjectAnimator.ofFloat(tempLineView,
        "nowPercent", 0.2f, 0.4f);
    ObjectAnimator line3Anim = ObjectAnimator.ofFloat(tempLineView,
        "nowPercent", 0.4f, 0.7f);
    line1Anim.setDuration(800);
    line2Anim.setDuration(1000);
    line3Anim.setDuration(1200);
    AnimatorSet lineSetAnim = new AnimatorSet();
    // Only onAnimationEnd acts; the end of the whole line sequence is the trigger for every later
    // stage.
    lineSetAnim.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // After a 300 ms pause the result background expands; a second post made inside this
        // runnable fires 400 ms after that, while the 500 ms expansion is still running.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The background's percent property runs from 0 to 130 over 500 ms.
            ObjectAnimator backBgAnim = ObjectAnimator.ofInt(
                resultBackground,
                "percent", 0, 130);
            backBgAnim.setDuration(500);
            backBgAnim.addListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(
                  Animator animator) {
                // At the start of the expansion the background appears and every floating icon,
                // the glow, the temperature line and the hint are removed from layout with GONE.
                resultBackground
                    .setVisibility(View.VISIBLE);
                floatIcon1.setVisibility(View.GONE);
                floatIcon2.setVisibility(View.GONE);
                floatIcon3.setVisibility(View.GONE);
                floatIcon4.setVisibility(View.GONE);
                floatIcon5.setVisibility(View.GONE);
                floatIcon6.setVisibility(View.GONE);
                floatIcon7.setVisibility(View.GONE);
                glowView.setVisibility(View.GONE);
                tempLineView.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
              }

              @Override
              public void onAnimationRepeat(
                  Animator animation) {

              }

              @Override
              public void onAnimationEnd(
                  Animator animation) {

              }

              @Override
              public void onAnimationCancel(
                  Animator animation) {

              }
            });
            backBgAnim.start();
            animators.add(backBgAnim);

            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // The result view's top margin eases from 190 dp to 180 dp; each update writes the
                // value into the FrameLayout params and reapplies them so the view is laid out
                // again.
                int topStart = (int) DimenUtils.dpToPx(190.0f);
                int topEnd = (int) DimenUtils.dpToPx(180.0f);
                ValueAnimator topAnimator = ValueAnimator.ofInt(topStart, topEnd);
                topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public void onAnimationUpdate(ValueAnimator topAnimator) {
                    int currentValue = (Integer) topAnimator.getAnimatedValue();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) resultView.getLayoutParams();
                    params.topMargin = currentValue;
                    resultView.setLayoutParams(params);
                  }
                });

                // The result view fades from half to full opacity; no duration is set on it,
                // unlike the other three animators.
                ObjectAnimator percentAnim = ObjectAnimator.ofFloat(
                    resultView, "Alpha", 0.5f, 1.0f);
                // The content layout slides up from 10 dp below its position to 0 while fading
                // from 0.5 to 1.
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(
                    contentLayout, "TranslationY",
                    DimenUtils.dpToPx(10.0f), 0);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                    contentLayout, "Alpha", 0.5f,
                    1f);

                topAnimator.setDuration(300);
                anim1.setDuration(300);
                anim2.setDuration(300);

                AnimatorSet endSet = new AnimatorSet();
                endSet.addListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationStart(
                      Animator animation) {
                    // The result views become visible when the final set starts, not when it ends,
                    // so they fade in from half opacity.
                    imageView
                        .setVisibility(View.VISIBLE);
                    valueText
                        .setVisibility(View.VISIBLE);
                    statusText
                        .setVisibility(View.VISIBLE);
                    resultView
                        .setVisibility(View.VISIBLE);

                  }

                  @Override
                  public void onAnimationRepeat(
                      Animator animation) {
                  }

                  @Override
                  public void onAnimationEnd(
                      Animator animation) {
                    // Keep the reveal drawable animating while the countdown runs
                    final RevealDrawable drawable = coolerDrawable;
                    // This 0 to 1 animator drives no property; each update only calls
                    // invalidateSelf so the drawable redraws every frame.
                    drawable.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    drawable.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                      @Override
                      public void onAnimationUpdate(ValueAnimator animation) {
                        drawable.invalidateSelf();
                      }
                    });
                    drawable.animator.setDuration(2000);
                    drawable.animator.start();
                    drawable.animator.setRepeatMode(ValueAnimator.RESTART);
                    // A repeat count of 15 gives 16 runs of 2000 ms, 32 s in all, which outlasts
                    // the longest countdown, so the last tick still finds it running and cancels
                    // it.
                    drawable.animator.setRepeatCount(15);
                    Random random = new Random();
                    // nextInt(6) gives 0 to 5, so the countdown length is 20 to 25 ticks.
                    final int counDownMun = random
                        .nextInt(6) + 20;
                    new StringBuilder().append(counDownMun)
                        .append("counDownMun");
                    // intervalRange emits 0 up to counDownMun - 1, the first at once and then one
                    // each second, and the values are delivered on the main thread so the consumer
                    // can set text.
                    subscription = Flowable
                        .intervalRange(
                            0,
                            counDownMun,
                            0, 1,
                            TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                          @Override
                          public void accept(
                              Object o) {
                            Long value = (Long) o;
                            new StringBuilder().append(value);
                            // The last value ends the countdown; for counDownMun = 22 that is
                            // value 21, about 21 s after the first tick.
                            if (value == counDownMun - 1) {
                              RevealDrawable drawable = CoolerResultActivity.this.coolerDrawable;
                              if (drawable.animator != null) {
                                drawable.animator.cancel();
                              }
                              Random random = new Random();
                              float baseValue = 2.0f;
                              // nextInt(20) gives 0 to 19, so temp is 2.0 to 3.9; for 13 that is
                              // 1.3 + 2.0 = 3.3, and the round to one decimal clears float noise
                              // left by the division.
                              float temp = random.nextInt(20) / 10.0f + baseValue;
                              temp = Math
                                  .round(temp * 10) / 10f;

                              // The figure is followed by the unit string from SizeFormatter2, and
                              // the status text switches to the success string.
                              valueText
                                  .setText(temp
                                      + SizeFormatter2
                                      .getUnit());
                              statusText
                                  .setText(R.string.cool_success_hint);

                              // After the final text is set, the image turns 180 degrees about its
                              // vertical axis over 1000 ms, speeding up as it goes.
                              ObjectAnimator objectAnim = ObjectAnimator
                                  .ofPropertyValuesHolder(
                                      imageView,
                                      PropertyValuesHolder
                                          .ofFloat(
                                              "rotationY",
                                              0.0f,
                                              180.0f));
                              objectAnim
                                  .setDuration(
                                      1000);
                              objectAnim
                                  .setInterpolator(new AccelerateInterpolator());
                              objectAnim.start();
                            } else {
                              // The shown seconds run two below the remaining tick count; for
                              // counDownMun = 22, value 0 shows 20s and value 20 shows 0s before
                              // the final tick replaces the text.
                              int currentCount = (int) (counDownMun - value - 2);
                              valueText
                                  .setText(currentCount
                                      + "s");
                            }
                          }
                        });
                  }

                  @Override
                  public void onAnimationCancel(
                      Animator animation) {

                  }
                });
                endSet.playTogether(topAnimator, percentAnim,
                    anim1, anim2);
                endSet.start();

                animators.add(endSet);

              }
            }, 400);
          }
        }, 300);

      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    // Because the steps run in sequence, the set's end listener fires only after the third step,
    // about 3000 ms after start.
    lineSetAnim.playSequentially(line1Anim, line2Anim, line3Anim);
    lineSetAnim.start();
    animators.add(lineSetAnim);
    // The list of ad source values is passed unchanged to AdChainBuilder with the listener and
    // this activity.
    ArrayList<Object> objects = new ArrayList<>();
    objects.add("du");
    objects.add(149322);
    objects.add("admob");
    objects.add("ca-app-pub-0000000000000000/0000000000");
    objects.add("altamob");
    objects.add("0000000000000000_0000000000000000");
    // When an ad view is ready, it is handed to the result view as its extra content.
    adViewListener = new AdViewListener() {
      @Override
      public void onAdViewReady(View view) {
        resultView.setMoreView(view);
      }
    };
    // The builder instance is not kept; results come back only through adViewListener.
    new AdChainBuilder(adViewListener, this, objects);
    // Called at the end of onCreate, while the animation chain has only just started.
    resultView.showCpuInfo();
  }

  @Override
  protected void onDestroy() {
    // Each release below is null-checked or routed through a helper, so it holds even if the chain
    // never reached the stage that creates the object.
    super.onDestroy();
    if (resultView != null) {
      resultView.removeAllViews();
    }
    if (handler != null) {
      // A null token removes every pending runnable, so delayed stages not yet run never start
      // after destruction.
      handler.removeCallbacksAndMessages(null);
    }
    // Stops the ticker so its consumer does not set text or start the flip after the screen is
    // gone.
    TaskUtils.cancelIfRunning(subscription);
    // The drawable's animator exists only once the final set has ended, hence the extra null
    // check.
    if (coolerDrawable != null && coolerDrawable.animator != null) {
      coolerDrawable.animator.cancel();
    }
  }

}
