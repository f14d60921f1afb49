/*
 * Draws an arc with a two-color sweep gradient, starting at a 60-degree sweep that setSweepAngle
 * can change. onSizeChanged builds the gradient around the view center and the arc rectangle inset
 * by half the stroke. onDraw rotates the canvas 150 degrees about the center, so the arc starts at
 * the lower left and runs clockwise.
 */
package com.drarilia.avsantivirus.main.view;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DimenUtils;

/**
 * 主界面内圆弧进度条
 */
public class ScoreProgressView extends View {

    private float viewWidth;
    private float viewHeight;

    private float strokeWidth = DimenUtils.dpToPx(4);

    private float sweepAngle = 60;

    private Paint paint;

    private RectF arcRect;

    private Context context;

    public ScoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rotation also turns the gradient, so its start color lands at the arc's start; a
        // 240-degree sweep ends at 390 degrees, that is, at the lower right.
        canvas.rotate(150, viewWidth / 2, viewHeight / 2);

        // Skipped until the first size change creates the rectangle.
        if(arcRect != null){
            canvas.drawArc(arcRect,0,sweepAngle,false,paint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        paint.setShader(new SweepGradient(viewWidth / 2, viewHeight / 2, new int[]{context.getResources().getColor(R.color.score_start), context.getResources().getColor(R.color.score_end)}, null));


        arcRect = new RectF(strokeWidth/2,strokeWidth/2,viewWidth - strokeWidth/2,viewHeight - strokeWidth/2);
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }
}
