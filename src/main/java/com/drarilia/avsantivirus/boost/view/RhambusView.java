/*
 * Draws a rhombus whose four corners are the midpoints of the view's edges, filled with a colour
 * that setInnerColor can replace.
 */
package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rhombus filled with its inner colour.
 */
public class RhambusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reused across draws; onDraw resets it first so the points of the last frame do
     * not pile up.
     */
    private final android.graphics.Path path = new android.graphics.Path();

    public void setInnerColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public RhambusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF42A5F5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The corners go top, right, bottom, left: a 100×60 view gives (50,0), (100,30), (50,60)
        // and (0,30).
        path.moveTo(getWidth() / 2f, 0);
        path.lineTo(getWidth(), getHeight() / 2f);
        path.lineTo(getWidth() / 2f, getHeight());
        path.lineTo(0, getHeight() / 2f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
