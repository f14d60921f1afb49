/*
 * Draws one stroked arc inside the view bounds, starting at the 3 o'clock position and sweeping
 * clockwise by the angle passed to setSweep. onSizeChanged builds the arc rectangle, inset by half
 * the stroke so the line is not clipped at the edges. setSweep stores the angle and triggers a
 * redraw. onDraw uses the rectangle, so drawing must follow a size change.
 */
package com.drarilia.avsantivirus.main.view;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DimenUtils;

/**
 * 主界面外圆弧进度条
 */
public class MainProgressView extends View {

    private int mViewWidth;
    private int mViewHeight;

    /**
     * Stroke width in dp, converted to pixels at each use.
     */
    private int strokeWidth = 2;

    private RectF mArcRect;

    /** 扫过的角度 */
    private float mSweepAngle;

    private Paint paint;

    public MainProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtils.dpToPx(strokeWidth));
        paint.setColor(context.getResources().getColor(R.color.main_progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mArcRect, 0, mSweepAngle, false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mArcRect = new RectF(DimenUtils.dpToPx(strokeWidth) / 2, DimenUtils.dpToPx(strokeWidth) / 2, mViewWidth - DimenUtils
                .dpToPx(strokeWidth) / 2, mViewHeight - DimenUtils.dpToPx(strokeWidth) / 2);
    }

    public float getSweep() {
        return mSweepAngle;
    }

    /**
     * In degrees: 360 closes the circle and negative values sweep counterclockwise.
     */
    public void setSweep(float sweep) {
        this.mSweepAngle = sweep;
        invalidate();
    }
}
