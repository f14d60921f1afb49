/*
 * Animates one balloon on each timer tick that MainActivity.onStart delivers, and ends the balloon
 * show. Each tick adds a randomly chosen balloon ImageView to the activity's BalloonRelativeLayout
 * and flies it along a curved path from the bottom of the layout to above its top edge over 5000
 * ms. The tick count is kept in the activity's balloonCount, checked against targetCount, and the
 * activity's balloonsStopped stops further ticks. The show ends either when an interstitial loaded
 * on the twentieth tick arrives or when a balloon lands after the last tick.
 */
package com.drarilia.avsantivirus.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import com.drarilia.avsantivirus.main.view.BalloonRelativeLayout;
import com.drarilia.avsantivirus.main.view.BalloonPositionListener;
import com.drarilia.avsantivirus.main.view.BalloonRemoveListener;

import unnamed.AdListener;
import unnamed.AdRequest;
import io.reactivex.functions.Consumer;
import unnamed.InterstitialAd;

/**
 * Must be subscribed on the main thread, as onStart does, because accept adds views and starts
 * animators while reading and writing the activity's balloon fields directly.
 */
public final class BalloonTicker implements Consumer {
    final MainActivity activity;

    public BalloonTicker(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The tick value itself steers nothing below; the activity's balloonCount, starting at 0,
        // is what counts balloons.
        Long l = (Long) obj;
        new StringBuilder().append(String.valueOf(l));
        // Once hideBalloons has set balloonsStopped, later ticks add no balloon and load no ad.
        if (!activity.balloonsStopped) {
            // With targetCount 20 this matches on the twentieth tick, just before the count
            // becomes 20. The ad loads asynchronously; if it arrives, onAdLoaded hides the balloon
            // layer first and then shows the ad.
            if (activity.balloonCount == 19) {
                final InterstitialAd interstitialAd = new InterstitialAd(activity.getApplicationContext());
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public final void onAdLoaded() {
                        super.onAdLoaded();
                        activity.hideBalloons();
                        interstitialAd.show();
                    }

                    @Override
                    public final void onAdClosed() {
                    }
                });
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            activity.balloonCount++;
            BalloonRelativeLayout balloonRelativeLayout = activity.balloonLayout;
            final Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    // Checked when each balloon finishes, not when it starts. Flights last 5000 ms
                    // and ticks come every 300 ms, so early balloons land while the count is still
                    // below 20 and do nothing. The first balloon to land after the twentieth tick
                    // shows overlayImage and hides the layer.
                    if (activity.balloonCount == activity.targetCount) {
                        activity.overlayImage.setVisibility(View.VISIBLE);
                        activity.hideBalloons();
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }
            };
            final ImageView imageView = new ImageView(balloonRelativeLayout.getContext());
            // Picks one of the layout's balloon drawables at random, so the array must not be
            // empty.
            imageView.setImageDrawable(balloonRelativeLayout.balloonDrawable[balloonRelativeLayout.randomValue.nextInt(balloonRelativeLayout.balloonDrawable.length)]);
            if (balloonRelativeLayout.threeBalloonType) {
                imageView.setLayoutParams(balloonRelativeLayout.balloonParams);
            } else {
                imageView.setLayoutParams(balloonRelativeLayout.baloonTallParams);
            }
            balloonRelativeLayout.addView(imageView);
            // The path runs from the bottom-left corner (0, height) to a random x at minus
            // balloonDimension, just past the top edge. It is bent by two points taken from
            // getPointF.
            ValueAnimator animator = ValueAnimator.ofObject(balloonRelativeLayout.new BezierEvaluator(balloonRelativeLayout.getPointF(), balloonRelativeLayout.getPointF()), new PointF(0.0f, (float) balloonRelativeLayout.getHeight()), new PointF((float) balloonRelativeLayout.randomValue.nextInt(balloonRelativeLayout.getWidth()), (float) (-balloonRelativeLayout.balloonDimension)));
            animator.addUpdateListener(new BalloonPositionListener(balloonRelativeLayout, imageView));
            animator.setTarget(imageView);
            animator.setDuration(5000);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(new Animator[]{animator});
            // nextInt(4) yields an index from 0 to 3, so interpolators must hold at least four
            // entries. Set on the AnimatorSet, the interpolator is passed on to its single child
            // animator.
            set.setInterpolator(balloonRelativeLayout.interpolators[balloonRelativeLayout.randomValue.nextInt(4)]);
            set.setTarget(imageView);
            set.addListener(new BalloonRemoveListener(balloonRelativeLayout, imageView));
            set.addListener(endListener);
            set.start();
        }
    }
}
