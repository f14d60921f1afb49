/*
 * Paints one solid rectangle over the lower half of the view; nothing in it changes after
 * construction, so each draw gives the same picture for a given size.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Navy block over the bottom half.
 */
public class BackGround_Bottom_View extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackGround_Bottom_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF0D47A1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The top edge at getHeight() / 2f keeps the fraction: a height of 101 starts the block at
        // 50.5, not 50.
        canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight(), paint);
    }
}
