/*
 * Draws a rectangle over the left half of the view and tilts it by a vertical skew that an
 * animator can change; each setSkewY call stores the value and invalidates, so the next onDraw
 * applies it.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dark-blue block on the left half, skewed by skewY.
 */
public class BackGround_Left_View extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float skewY;

    /** Skews the drawing vertically (ObjectAnimator "skewY"). */
    public void setSkewY(float skewY) {
        this.skewY = skewY;
        invalidate();
    }

    public BackGround_Left_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The skew comes before the drawing: each point moves down by skewY times its x, so with
        // skewY 0.2 in a 400 px wide view the rectangle's right edge at x 200 drops 40 px while
        // the left edge stays put.
        canvas.skew(0, skewY);
        canvas.drawRect(0, 0, getWidth() / 2f, getHeight(), paint);
    }
}
