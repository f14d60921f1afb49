/*
 * Strokes one arc inside the view's bounds, inset by paddingWidth. The setters for stroke width,
 * inset, sweep and start angle each store the value and invalidate, so an animator driving
 * startAngle spins the arc while its length stays the same.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A yellow arc (ribbon) around the centre, from startAngle over sweepAngle degrees.
 */
public class CircularRibbonView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startAngle;
    /**
     * The arc length in degrees; 90 draws a quarter ring until setSweepAngle changes it.
     */
    private int sweepAngle = 90;
    private int paddingWidth;

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setPaddingWidth(int paddingWidth) {
        this.paddingWidth = paddingWidth;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /** ObjectAnimator "startAngle". */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public CircularRibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFD54F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the stroke style and useCenter false, drawArc draws only the curved line, with no
        // wedge to the centre.
        paint.setStyle(Paint.Style.STROKE);
        // The oval shrinks by paddingWidth on each side: a 200 px view with padding 10 uses
        // 10..190. Angles are in degrees, clockwise from the 3 o'clock direction. Half the stroke
        // lies outside the oval, so the padding needs to be at least half the stroke width to keep
        // the edge inside the view.
        canvas.drawArc(paddingWidth, paddingWidth, getWidth() - paddingWidth, getHeight() - paddingWidth, startAngle, sweepAngle, false, paint);
    }
}
