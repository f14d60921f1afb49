package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The green result background: a disc from the top centre that grows with percent.
 */
public class ResultBackGroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;
    private float percent2 = 1;

    /** ObjectAnimator "percent", 0..130: the disc grows until it covers the view. */
    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    /** 0..1 while the result card is dragged: 1 collapsed (full disc), 0 expanded. */
    public void setPercent2(float percent2) {
        this.percent2 = percent2;
        invalidate();
    }

    public ResultBackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7D32);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.max(getWidth(), getHeight()) * percent / 100f * (0.5f + percent2 / 2);
        canvas.drawCircle(getWidth() / 2f, 0, radius, paint);
    }
}
