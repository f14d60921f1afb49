/*
 * RelativeLayout that holds shared resources for floating balloon animations: at construction it
 * randomly picks either three tall or four regular balloon drawables, builds bottom-aligned layout
 * params for both sizes and prepares four interpolators. onMeasure records the measured size so
 * getPointF can return a random point inside the layout. The inner BezierEvaluator interpolates
 * PointF values along a cubic curve. Combined with BalloonPositionListener and
 * BalloonRemoveListener, these pieces let an ImageView be moved between two points and removed
 * when its animation finishes.
 */
package com.drarilia.avsantivirus.main.view;

import com.drarilia.avsantivirus.R;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

import android.support.v4.content.ContextCompat;

/**
 * 气球动画的 RelativeLayout
 */
public class BalloonRelativeLayout extends RelativeLayout {

    /**
     * Measured size cached by onMeasure; zero until the first measure pass, and getPointF depends
     * on that.
     */
    private int mViewWidth;
    private int mViewHeight;

    public Context mContext;

    private DecelerateInterpolator sDecelerateInterpolatorInstance = new DecelerateInterpolator();
    private AccelerateInterpolator sAccelerateInterpolatorInstance = new AccelerateInterpolator();
    private LinearInterpolator sLinearInterpolatorInstance = new LinearInterpolator();
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    public Interpolator[] interpolators;

    /**
     * Square balloonDimension by balloonDimension params aligned to the parent's bottom edge.
     */
    public RelativeLayout.LayoutParams balloonParams;

    /**
     * 50 by 100 dp, twice the height of balloonParams, also aligned to the parent's bottom edge.
     */
    public RelativeLayout.LayoutParams baloonTallParams;

    /** 气球的尺寸，为 50dp */
    public int balloonDimension = dpToPx(getContext(), 50);

    /**
     * Length is 3 when threeBalloonType is true and 4 otherwise, so any index must stay below
     * balloonDrawable.length.
     */
    public Drawable[] balloonDrawable;

    /**
     * Shared generator used by getPointF; public so other code can draw from the same source.
     */
    public Random randomValue = new Random();

    public boolean threeBalloonType;

    public BalloonRelativeLayout(Context context) {
        this(context, null);
    }

    public BalloonRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // A separate Random makes a one-time coin flip per instance: true loads three tall
        // drawables, false loads four regular ones, and threeBalloonType records which branch ran.
        Random generator = new Random();
        if (generator.nextBoolean()) {
            threeBalloonType = true;

            balloonDrawable = new Drawable[3];
            Drawable balloonBlueDrawable = ContextCompat
                    .getDrawable(mContext, R.drawable.balloon_blue_tall);
            Drawable balloonOrangeDrawable = ContextCompat.getDrawable(mContext,
                    R.drawable.balloon_orange_tall);
            Drawable baloonYellowDrawable = ContextCompat.getDrawable(mContext,
                    R.drawable.balloon_yellow_tall);
            balloonDrawable[0] = balloonBlueDrawable;
            balloonDrawable[1] = balloonOrangeDrawable;
            balloonDrawable[2] = baloonYellowDrawable;
        } else {
            threeBalloonType = false;

            balloonDrawable = new Drawable[4];
            Drawable balloonBlueDrawable = ContextCompat
                    .getDrawable(mContext, R.drawable.balloon_blue);
            Drawable balloonOrangeDrawable = ContextCompat.getDrawable(mContext,
                    R.drawable.balloon_orange);
            Drawable baloonYellowDrawable = ContextCompat.getDrawable(mContext,
                    R.drawable.balloon_yellow);
            Drawable balloonGreenDrawable = ContextCompat.getDrawable(mContext,
                    R.drawable.balloon_green);

            balloonDrawable[0] = balloonBlueDrawable;
            balloonDrawable[1] = balloonOrangeDrawable;
            balloonDrawable[2] = baloonYellowDrawable;
            balloonDrawable[3] = balloonGreenDrawable;
        }

        // ALIGN_PARENT_BOTTOM places a view added with these params at the bottom edge until setX
        // and setY move it.
        balloonParams = new RelativeLayout.LayoutParams(balloonDimension, balloonDimension);
        balloonParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        baloonTallParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 50),
                dpToPx(getContext(), 100));
        baloonTallParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        // Indexed 0 to 3 as linear, accelerate, decelerate and accelerate-decelerate; the array
        // always has exactly four entries.
        interpolators = new Interpolator[4];

        interpolators[0] = sLinearInterpolatorInstance;
        interpolators[1] = sAccelerateInterpolatorInstance;
        interpolators[2] = sDecelerateInterpolatorInstance;
        interpolators[3] = accelerateDecelerateInterpolator;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed on every measure pass, so getPointF always uses the latest measured size.
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    /**
     * Returns a random point with x in [0, width) and y in [0, height). Before the first measure,
     * or when the width is 0, it returns (0, 0), and y stays 0 when only the height is 0. The
     * guards are needed because Random.nextInt throws on a bound of 0. For example, a 300 by 600
     * px layout might give (127, 481).
     */
    public PointF getPointF() {
        PointF pointF = new PointF();
        if (mViewWidth > 0) {
            pointF.x = randomValue.nextInt(mViewWidth);

            if (mViewHeight > 0) {
                pointF.y = randomValue.nextInt(mViewHeight);
            }
        }

        return pointF;
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, which truncates to 138
     * px.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 三阶贝塞尔曲线估值器，pointF1 和 pointF2 为两个控制点
     */
    public final class BezierEvaluator implements TypeEvaluator {

        /**
         * Control points fixed by the constructor; the curve is pulled toward them but generally
         * does not pass through them.
         */
        private PointF pointF1;
        private PointF pointF2;

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {

            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;

            // Cubic Bézier B(t) = (1-t)^3 P0 + 3(1-t)^2 t P1 + 3(1-t) t^2 P2 + t^3 P3, applied to
            // x and y separately. At t = 0 the result is the start point and at t = 1 the end
            // point; at t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
            float oneMinusT = 1.0f - fraction;

            // A new PointF for every frame, so a value already handed to a listener is not changed
            // by later frames.
            PointF evalPoint = new PointF();

            evalPoint.x = oneMinusT * oneMinusT * oneMinusT * startPoint.x
                    + 3 * oneMinusT * oneMinusT * fraction * pointF1.x
                    + 3 * oneMinusT * fraction * fraction * pointF2.x + fraction * fraction
                    * fraction * endPoint.x;

            evalPoint.y = oneMinusT * oneMinusT * oneMinusT * startPoint.y
                    + 3 * oneMinusT * oneMinusT * fraction * pointF1.y
                    + 3 * oneMinusT * fraction * fraction * pointF2.y + fraction * fraction
                    * fraction * endPoint.y;

            return evalPoint;

        }

        /**
         * As a non-static inner class, it needs an enclosing layout instance to be created, for
         * example layout.new BezierEvaluator(p1, p2).
         */
        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

    }

}
