/*
 * Draws a thin vertical bar down the centre tenth of the view and tilts it by a vertical skew that
 * setSkewY sets and redraws.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rocket trail: one white bar, skewed by skewY.
 */
public class RocketLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float skewY;

    /** Skews the drawing vertically (ObjectAnimator "skewY"). */
    public void setSkewY(float skewY) {
        this.skewY = skewY;
        invalidate();
    }

    public RocketLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.skew(0, skewY);
        // The bar runs from 45% to 55% of the width, full height, so it is 40 px wide in a 400 px
        // view. Since the skew moves points by skewY × x, the bar shifts down by about skewY ×
        // 200.
        canvas.drawRect(getWidth() * 0.45f, 0, getWidth() * 0.55f, getHeight(), paint);
    }
}
