/*
 * Draws a capsule-shaped outline whose two rounded ends slide toward the center as a progress
 * value grows, plus a centered caption that fades in while that value is slightly below zero.
 * onSizeChanged derives the arc radius and the travel distance from the view size. setNowPercent
 * and setNowPercentCircle rebuild the path from those values and invalidate, and onDraw strokes
 * the path and then the text. The geometry only matches the view once onSizeChanged has run;
 * before that, radius and travel are zero.
 */
package com.drarilia.avsantivirus.main.view;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.base.MyApplication;

import unnamed.DeviceUtils2;
import unnamed.DimenUtils;

/**
 * 一键加速进度条
 */
public class MainBoostView extends View {

    /** View的宽 */
    private float mViewWidth;
    /** View的高 */
    private float mViewHeight;

    /** 画笔宽度 */
    private float strokeWidth = DimenUtils.dpToPx(1.4f);

    /** 左边画圆弧的RectF */
    private RectF mArcRect;
    /** 右边画圆弧的RectF */
    private RectF mArcRectRight;
    /** 画圆弧的半径 */
    private float mRadius;
    /** 进度条移动距离 */
    private float mSpace;
    /** 圆形进度百分比 */
    private float mSpacePercent;
    /** 当前移动距离百分比 */
    private float mNowPercent = 1;

    /** 是否显示文字 */
    private boolean mIsShowText = true;

    /**
     * mStrokePaint outlines the capsule; mTextPaint draws the caption and starts fully transparent
     * until onDraw sets its alpha from mNowPercent.
     */
    private Paint mStrokePaint;
    private Paint mTextPaint;

    /**
     * Cleared and rebuilt by each setter and stroked on every draw; it stays empty until a setter
     * runs, so only the text can appear before then.
     */
    private Path mPath = new Path();

    public MainBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mStrokePaint = new Paint();
        mStrokePaint.setColor(context.getResources().getColor(R.color.score_end));
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DeviceUtils2.spToPx(15));
        mTextPaint.setColor(getContext().getResources().getColor(R.color.score_end));
        mTextPaint.setAlpha(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mStrokePaint);

        if (mIsShowText) {
            // The text shows only while the percent lies in [-0.4, 0.1]; at -0.4 alpha is 255 * 0.5
            // * 2 = 255, fading to 0 at 0.1. Outside that window it is hidden.
            if (mNowPercent <= 0.1 && mNowPercent >= -0.4f) {
                // Midway, at -0.15, the factor is 0.5, giving alpha 127 after the int cast.
                mTextPaint.setAlpha((int) (255 * (0.1f - mNowPercent) * 2));
            } else {
                mTextPaint.setAlpha(0);
            }

            String str = MyApplication.getInstance().getString(R.string.boost_capsule_text);

            // The text is centered. x leaves equal margins around the measured width. y first
            // centers the descent-minus-ascent box, then moves down to the baseline by subtracting
            // ascent, which is negative, and adding leading. For example, with height 40, a 20 px
            // box and ascent -15, the box top is 10 and the baseline is 25.
            float x = (getWidth() - mTextPaint.measureText(str)) / 2;
            float y = (getHeight() - (mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent)) / 2;
            y += mTextPaint.getFontMetrics().leading - mTextPaint.getFontMetrics().ascent;

            canvas.drawText(str, x, y, mTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        // The radius makes each end a half circle whose stroke fits the height: h = 60 px with a 4
        // px stroke gives radius 28. mSpace is how far each end slides at progress 1: w = 300
        // gives 150 - 30 - 3 dp, so the end centers stop 3 dp short of the middle on each side.
        mRadius = (mViewHeight) / 2 - strokeWidth / 2;
        mSpace = mViewWidth / 2 - (mRadius + strokeWidth / 2) - DimenUtils.dpToPx(3);
    }

    /**
     * Reflects the last value from either setter, because setNowPercentCircle also writes
     * mNowPercent.
     */
    public float getNowPercent() {
        return mNowPercent;
    }

    /**
     * Takes effect on the next draw; this call does not request one itself.
     */
    public void setHasText(boolean mIsShowText) {
        this.mIsShowText = mIsShowText;
    }

    /**
     * Builds a capsule whose left and right semicircles each move inward by mSpace * i. At i = 0
     * the ends touch the view edges. At i = 1 their centers sit 3 dp on either side of the middle,
     * leaving a 6 dp straight segment. Values outside [0, 1] are still stored and still drive the
     * text alpha, but they draw the same shape as 0.
     */
    public void setNowPercent(float i) {
        mNowPercent = i;
        mPath.reset();
        if (i >= 0 && i <= 1) {
            if (mArcRect != null) {
                mArcRect.set(strokeWidth / 2 + mSpace * i, strokeWidth / 2, (mRadius + strokeWidth / 2) * 2 + mSpace * i, mViewHeight - strokeWidth / 2);
            } else {
                mArcRect = new RectF(strokeWidth / 2 + mSpace * i, strokeWidth / 2, (mRadius + strokeWidth / 2) * 2 + mSpace * i, mViewHeight - strokeWidth / 2);
            }

            if (mArcRectRight != null) {
                mArcRectRight.set(mViewWidth - (mRadius + strokeWidth / 2) * 2 - mSpace * i, strokeWidth / 2, mViewWidth - strokeWidth / 2 - mSpace * i, mViewHeight - strokeWidth / 2);
            } else {
                mArcRectRight = new RectF(mViewWidth - (mRadius + strokeWidth / 2) * 2 - mSpace * i, strokeWidth / 2, mViewWidth - strokeWidth / 2 - mSpace * i, mViewHeight - strokeWidth / 2);
            }
            // Outline order: the left arc runs from the bottom (90°) clockwise to the top (270°),
            // then the top edge goes to the right end. The right arc runs from the top around the
            // right side to the bottom, and the bottom edge leads back left. Each lineTo continues
            // from the end point of the preceding arc.
            mPath.moveTo((mRadius + strokeWidth / 2) + mSpace * i, strokeWidth / 2);
            mPath.addArc(mArcRect, 90, 180);
            mPath.lineTo(mViewWidth - (mRadius + strokeWidth / 2) - mSpace * i, strokeWidth / 2);
            mPath.addArc(mArcRectRight, 270, 180);
            mPath.lineTo((mRadius + strokeWidth / 2) + mSpace * i, mViewHeight - strokeWidth / 2);
        } else {
            // Out-of-range values fall back to the i = 0 geometry, the full-width capsule.
            if (mArcRect != null) {
                mArcRect.set(strokeWidth / 2 + mSpace * 0, strokeWidth / 2, (mRadius + strokeWidth / 2) * 2 + mSpace * 0, mViewHeight - strokeWidth / 2);
            } else {
                mArcRect = new RectF(strokeWidth / 2 + mSpace * 0, strokeWidth / 2, (mRadius + strokeWidth / 2) * 2 + mSpace * 0, mViewHeight - strokeWidth / 2);
            }

            if (mArcRectRight != null) {
                mArcRectRight.set(mViewWidth - (mRadius + strokeWidth / 2) * 2 - mSpace * 0, strokeWidth / 2, mViewWidth - strokeWidth / 2 - mSpace * 0, mViewHeight - strokeWidth / 2);
            } else {
                mArcRectRight = new RectF(mViewWidth - (mRadius + strokeWidth / 2) * 2 - mSpace * 0, strokeWidth / 2, mViewWidth - strokeWidth / 2 - mSpace * 0, mViewHeight - strokeWidth / 2);
            }
            mPath.moveTo((mRadius + strokeWidth / 2) + mSpace * 0, strokeWidth / 2);
            mPath.addArc(mArcRect, 90, 180);
            mPath.lineTo(mViewWidth - (mRadius + strokeWidth / 2) - mSpace * 0, strokeWidth / 2);
            mPath.addArc(mArcRectRight, 270, 180);
            mPath.lineTo((mRadius + strokeWidth / 2) + mSpace * 0, mViewHeight - strokeWidth / 2);
        }
        // Requests a redraw so onDraw strokes the rebuilt path.
        invalidate();
    }

    /**
     * Only setNowPercentCircle updates this value; it starts at 0.
     */
    public float getNowPercentCircle() {
        return mSpacePercent;
    }

    /**
     * Like setNowPercent, but each end travels mSpace + 3 dp. At 1 both arc centers meet at the
     * middle and the outline becomes a full circle of radius mRadius. mSpacePercent and
     * mNowPercent are set together, so getNowPercent returns this value afterward and the text
     * alpha follows it.
     */
    public void setNowPercentCircle(float i) {
        mSpacePercent = i;
        mNowPercent = i;
        mPath.reset();
        if (mNowPercent >= 0 && mNowPercent <= 1) {
            if (mArcRect != null) {
                mArcRect.set(strokeWidth / 2 + (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, strokeWidth / 2,
                        (mRadius + strokeWidth / 2) * 2 + (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, mViewHeight - strokeWidth / 2);
            } else {
                mArcRect = new RectF(strokeWidth / 2 + (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, strokeWidth / 2,
                        (mRadius + strokeWidth / 2) * 2 + (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, mViewHeight - strokeWidth / 2);
            }

            if (mArcRectRight != null) {
                mArcRectRight.set(mViewWidth - (mRadius + strokeWidth / 2) * 2 - (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, strokeWidth / 2,
                        mViewWidth - strokeWidth / 2 - (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, mViewHeight - strokeWidth / 2);
            } else {
                mArcRectRight = new RectF(mViewWidth - (mRadius + strokeWidth / 2) * 2 - (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, strokeWidth / 2,
                        mViewWidth - strokeWidth / 2 - (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, mViewHeight - strokeWidth / 2);
            }
            mPath.moveTo((mRadius + strokeWidth / 2) + (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, strokeWidth / 2);
            mPath.addArc(mArcRect, 90, 180);
            mPath.lineTo(mViewWidth - (mRadius + strokeWidth / 2) - (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, strokeWidth / 2);
            mPath.addArc(mArcRectRight, 270, 180);
            mPath.lineTo((mRadius + strokeWidth / 2) + (mSpace + DimenUtils.dpToPx(3)) * mNowPercent, mViewHeight - strokeWidth / 2);
        } else {
            if (mArcRect != null) {
                mArcRect.set(strokeWidth / 2 + (mSpace + DimenUtils.dpToPx(3)) * 0, strokeWidth / 2,
                        (mRadius + strokeWidth / 2) * 2 + (mSpace + DimenUtils.dpToPx(3)) * 0, mViewHeight - strokeWidth / 2);
            } else {
                mArcRect = new RectF(strokeWidth / 2 + (mSpace + DimenUtils.dpToPx(3)) * 0, strokeWidth / 2,
                        (mRadius + strokeWidth / 2) * 2 + (mSpace + DimenUtils.dpToPx(3)) * 0, mViewHeight - strokeWidth / 2);
            }

            if (mArcRectRight != null) {
                mArcRectRight.set(mViewWidth - (mRadius + strokeWidth / 2) * 2 - (mSpace + DimenUtils.dpToPx(3)) * 0, strokeWidth / 2,
                        mViewWidth - strokeWidth / 2 - (mSpace + DimenUtils.dpToPx(3)) * 0, mViewHeight - strokeWidth / 2);
            } else {
                mArcRectRight = new RectF(mViewWidth - (mRadius + strokeWidth / 2) * 2 - (mSpace + DimenUtils.dpToPx(3)) * 0, strokeWidth / 2,
                        mViewWidth - strokeWidth / 2 - (mSpace + DimenUtils.dpToPx(3)) * 0, mViewHeight - strokeWidth / 2);
            }
            mPath.moveTo((mRadius + strokeWidth / 2) + (mSpace + DimenUtils.dpToPx(3)) * 0, strokeWidth / 2);
            mPath.addArc(mArcRect, 90, 180);
            mPath.lineTo(mViewWidth - (mRadius + strokeWidth / 2) - (mSpace + DimenUtils.dpToPx(3)) * 0, strokeWidth / 2);
            mPath.addArc(mArcRectRight, 270, 180);
            mPath.lineTo((mRadius + strokeWidth / 2) + (mSpace + DimenUtils.dpToPx(3)) * 0, mViewHeight - strokeWidth / 2);
        }
        invalidate();
    }
}
