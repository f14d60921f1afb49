/*
 * Draws a 250° ring gauge that starts at 145°: a white arc for the part already done, followed by
 * a track-coloured arc for the rest. setSweep turns a fraction into degrees and redraws.
 * onSizeChanged builds the arc bounds, so it must run before the first onDraw.
 */
package com.drarilia.avsantivirus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;

public class AntiVirusProgressView extends View {
    private int measuredWidth, measuredHeight;
    private RectF arcBounds; // 圆弧所处区域
    private float sweep = 0;
    private int strokeWidth = 6; // 进度条宽度默认为6
    /**
     * Full length of the gauge in degrees; the progress arc and the track arc always add up to it.
     */
    private int maxSweep = 250;
    private Paint progressPaint = new Paint(); // 进度画笔
    private Paint trackPaint; // 剩余轨道画笔


    public AntiVirusProgressView(Context context, AttributeSet attrs){
        super(context, attrs);
        // 初始化正在进行圆弧画笔
        progressPaint.setStrokeWidth(DimenUtils.dpToPx(strokeWidth));
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        // 初始化剩余轨道画笔
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(DimenUtils.dpToPx(strokeWidth));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(context.getResources().getColor(R.color.progressTrack));
        trackPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制正在进行圆弧
        if (sweep != 0) {
            // Canvas angles start at 3 o'clock and grow clockwise, so 145° is at the lower left.
            // The progress arc is skipped at zero, and the track then fills the whole 250°.
            canvas.drawArc(arcBounds, 145, sweep, false, progressPaint);
        }
        // 绘制剩余轨道
        canvas.drawArc(arcBounds, 145 + sweep, maxSweep - sweep, false, trackPaint);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Inset by half the stroke, 6 / 2 = 3 dp, on every side, so the 6 dp stroke stays inside
        // the view because it is centred on the oval's edge.
        arcBounds = new RectF(
                DimenUtils.dpToPx(strokeWidth / 2),
                DimenUtils.dpToPx(strokeWidth / 2),
                measuredWidth - DimenUtils.dpToPx(strokeWidth / 2),
                measuredHeight - DimenUtils.dpToPx(strokeWidth / 2)
        );
        arcBounds = new RectF(
                DimenUtils.dpToPx(strokeWidth / 2),
                DimenUtils.dpToPx(strokeWidth / 2),
                measuredWidth - DimenUtils.dpToPx(strokeWidth / 2),
                measuredHeight - DimenUtils.dpToPx(strokeWidth / 2)
        );
    }
    /**
     * Returns degrees, not the fraction that was last passed to setSweep.
     */
    public float getSweep() {
        return sweep;
    }

    /**
     * Takes a fraction and stores degrees: 0.4 becomes 250 * 0.4 = 100°, so the white arc spans
     * 145° to 245° and the track covers the remaining 150°. A value of 1 fills the whole gauge.
     */
    public void setSweep(float sweep) {
        // 传进来的sweep代表进度百分比
        this.sweep = maxSweep * sweep;
        // 重绘
        invalidate();
    }
}
