/*
 * Draws a circular progress ring: a full background circle in one color with a clockwise arc of
 * sweepAngle degrees over it in another color, both stroked at the same width. onSizeChanged
 * rebuilds the arc box from the new size, and setSweepAngle triggers a redraw, so an
 * ObjectAnimator on the "sweepAngle" property animates the ring frame by frame.
 */
package com.drarilia.avsantivirus.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;

public class ResultProgressView extends View {

    /**
     * Stroke width in pixels, shared by both paints and used to inset arcBounds so the stroke is
     * not clipped.
     */
    private float strokeWidth = DimenUtils.dpToPx(4);
    private float viewWidth;
    private float viewHeight;
    private RectF arcBounds;
    /**
     * Arc length shown before any caller sets it: a 60-degree arc.
     */
    private float sweepAngle = 60;

    private Paint backgroundPaint;
    private Paint progressPaint;

    private Context context;

    public ResultProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(context.getResources().getColor(R.color.result_progress_color_big));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.result_progress_color_small));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotating by -90 degrees about the center moves the arc's 0-degree start from the right
        // edge to the top, so progress grows clockwise from twelve o'clock.
        canvas.rotate(-90, viewWidth / 2, viewHeight / 2);
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(arcBounds, 0, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Insetting by half the stroke keeps the whole stroke inside the view: with a 4 px stroke
        // on a 100 px square view the box runs from 2 to 98.
        arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    /**
     * ObjectAnimator finds this setter by the property name "sweepAngle"; invalidate makes each
     * new value reach onDraw.
     */
    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }
}
