/*
 * Draws one filled circle centred a quarter of the way across the view and tilts it by a vertical
 * skew that setSkewY sets and redraws.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Light-blue dot at the left, skewed by skewY.
 */
public class DotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float skewY;

    /** Skews the drawing vertically (ObjectAnimator "skewY"). */
    public void setSkewY(float skewY) {
        this.skewY = skewY;
        invalidate();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFB3E5FC);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.skew(0, skewY);
        // The centre is at x = width / 4 and the radius is a quarter of the smaller side. In a
        // 400×200 view the dot sits at (100, 100) with radius 50, before the skew shifts it down
        // by skewY × 100.
        canvas.drawCircle(getWidth() / 4f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
    }
}
