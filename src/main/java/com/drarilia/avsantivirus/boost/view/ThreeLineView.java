/*
 * Draws one narrow full-height bar across the middle 4% of the view's width.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speed line: one thin pale bar.
 */
public class ThreeLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThreeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE3F2FD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a 500 px wide view that is x 240 to 260.
        canvas.drawRect(getWidth() * 0.48f, 0, getWidth() * 0.52f, getHeight(), paint);
    }
}
