/*
 * Fills one oval that spans the middle 40% of the view's width and its full height.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rocket: one orange oval.
 */
public class RocketAppearView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RocketAppearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF7043);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200 px wide view the oval runs from x 60 to x 140.
        canvas.drawOval(getWidth() * 0.3f, 0, getWidth() * 0.7f, getHeight(), paint);
    }
}
