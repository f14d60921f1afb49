/*
 * Draws two solid arcs and two dashed arcs whose start angles move as setPercentNow is fed values
 * in (0, 7]. Each oval lies in the top-left quarter of the view and is drawn after the canvas is
 * scaled 1.5x in x and sheared. onSizeChanged sets all three bounds and the dash stroke width, so
 * it must run before the first onDraw.
 */
package com.drarilia.avsantivirus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DimenUtils;

public class GearAntiVirus3View extends View{
    private float measuredWidth, measuredHeight; // View宽和高
    private RectF ring1Bounds; // 圆弧所处区域
    private RectF ring2Bounds; // 圆弧所处区域
    private RectF dashBounds; // 虚线圆弧所处区域
    private float percentNow; // 当前进度

    private int ring1Inset = 40; // 圆弧间距
    /**
     * Written as 180 - 20 = 160, the same value the first segment of setPercentNow starts from.
     */
    private float ring1StartAngle = 180 - 20; // 圆弧起点
    private float ring1SweepAngle = 70; // 圆弧1扫过的角度

    private int ring2Inset = 25; // 圆弧间距
    private float ring2StartAngle = 90; // 圆弧起点
    private float ring2SweepAngle = 120; // 圆弧扫过的角度

    /**
     * Used both as the dashed stroke width and as the dashed oval's inset, 3 dp in each case.
     */
    private int dashStrokeWidth = 3; // 虚线宽度
    private float dashStartOne = -10; // 圆弧起点
    private float dashStartTwo = -50; // 圆弧起点
    private float dashSweepOne = 75; // 圆弧扫过的角度
    private float dashSweepTwo = 30; // 圆弧扫过的角度

    private Paint ringPaint1 = new Paint(); // 圆弧画笔
    private Paint ringPaint2; // 圆弧画笔
    private Paint dashPaint; // 圆弧画笔

    public GearAntiVirus3View(Context context, AttributeSet attrs){
        super(context, attrs);

        // 初始化画笔1
        ringPaint1.setColor(Color.WHITE);
        ringPaint1.setAntiAlias(true);
        ringPaint1.setAlpha(40);
        ringPaint1.setStyle(Paint.Style.STROKE);
        ringPaint1.setStrokeWidth(DimenUtils.dpToPx(3));
        // 初始化画笔2
        ringPaint2 = new Paint();
        ringPaint2.setColor(Color.WHITE);
        ringPaint2.setAntiAlias(true);
        ringPaint2.setAlpha(60);
        ringPaint2.setStyle(Paint.Style.STROKE);
        ringPaint2.setStrokeWidth(DimenUtils.dpToPx(2.5f));
        // 初始化虚线画笔
        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        dashPaint.setAntiAlias(true);
        // Alpha is set after setColor(WHITE), which would otherwise replace it; at 30 out of 255
        // the dashes are the faintest layer.
        dashPaint.setAlpha(30);
        dashPaint.setStyle(Paint.Style.STROKE);
        // 10 units on and 10 off. The stroke width is only set in onSizeChanged, so until then
        // this paint keeps the Paint default.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 变换画布
        canvas.scale(1.5f, 1.0f);
        // Drawing order is ring one, then both dashed arcs, then ring two on top.
        canvas.skew(0.55f, 0f);

        canvas.drawArc(ring1Bounds, ring1StartAngle, ring1SweepAngle, false, ringPaint1);
        canvas.drawArc(dashBounds, dashStartOne, dashSweepOne, false, dashPaint);
        canvas.drawArc(dashBounds, dashStartTwo, dashSweepTwo, false, dashPaint);
        canvas.drawArc(ring2Bounds, ring2StartAngle, ring2SweepAngle, false, ringPaint2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 设置画板大小
        measuredWidth = getMeasuredWidth();
        // Insets are 40 + 10 = 50 dp for ring one, 3 dp for the dashed arcs and 25 - 10 = 15 dp
        // for ring two. The dashed oval is therefore the largest and ring one's the smallest.
        measuredHeight = getMeasuredHeight();
        // 绘制圆弧1区域
        ring1Bounds = new RectF(
                DimenUtils.dpToPx(ring1Inset + 10),
                DimenUtils.dpToPx(ring1Inset + 10),
                measuredWidth / 2 - DimenUtils.dpToPx(ring1Inset + 10),
                measuredHeight / 2 - DimenUtils.dpToPx(ring1Inset + 10)
        );
        // 设置画笔宽度
        dashPaint.setStrokeWidth(DimenUtils.dpToPx(dashStrokeWidth));

        // 绘制虚线区域
        dashBounds = new RectF(
                DimenUtils.dpToPx(dashStrokeWidth),
                DimenUtils.dpToPx(dashStrokeWidth),
                measuredWidth / 2 - DimenUtils.dpToPx(dashStrokeWidth),
                measuredHeight / 2 - DimenUtils.dpToPx(dashStrokeWidth)
        );

        // 绘制圆弧2区域
        ring2Bounds = new RectF(
                DimenUtils.dpToPx(ring2Inset - 10),
                DimenUtils.dpToPx(ring2Inset - 10),
                measuredWidth / 2 - DimenUtils.dpToPx(ring2Inset - 10),
                measuredHeight / 2 - DimenUtils.dpToPx(ring2Inset - 10)
        );
    }

    public float getPercentNow() {
        return percentNow;
    }

    /**
     * Values outside (0, 7] are stored but change no angle. Inside that range each chain below is
     * piecewise linear in the value.
     */
    public void setPercentNow(float percentNow) {
        this.percentNow = percentNow;
        // 修改起点位置
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // Ring one goes from 160 near 0 to 160 + 300 = 460 at 2, then back down to 460 - 240 =
            // 220 at 7. A start past 360 draws the same as that start minus 360.
            ring1StartAngle = 160 + this.percentNow / 2 * 300;
        } else if (this.percentNow <= 7 && this.percentNow > 2) {
            ring1StartAngle = 460 - (this.percentNow - 2) / 5 * 240;
        }

        // 虚线
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // The first dashed arc is at 130 at 2, -90 at 4, 210 at 5 and 0 at 7; each segment
            // ends where the next one begins.
            dashStartOne = -10 + this.percentNow / 2 * 140;
        } else if (this.percentNow <= 4 && this.percentNow > 2) {
            dashStartOne = 130 - (this.percentNow - 2) / 2 * 220;
        } else if (this.percentNow <= 5 && this.percentNow > 4) {
            dashStartOne = -90 + (this.percentNow - 4) * 300;
        } else if (this.percentNow <= 7 && this.percentNow > 5) {
            dashStartOne = 210 - (this.percentNow - 5) / 2 * 210;
        }
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // Second dashed arc examples: 1 gives -75, 2 gives -100, 3 gives -35, and 5.5 gives
            // 130 - 37.5 = 92.5.
            dashStartTwo = -50 - this.percentNow / 2 * 50;
        } else if (this.percentNow <= 4 && this.percentNow > 2) {
            dashStartTwo = -100 + (this.percentNow - 2) / 2 * 130;
        } else if (this.percentNow <= 7 && this.percentNow > 4) {
            dashStartTwo = 130 - (this.percentNow - 4) / 3 * 75;
        }

        // 第二圆弧
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // Ring two swings from 90 to 180 at 2, back to 90 at 4 and up to 180 at 7; for
            // example, 5.5 gives 90 + 45 = 135.
            ring2StartAngle = 90 + this.percentNow / 2 * 90;
        } else if (this.percentNow <= 4 && this.percentNow > 2) {
            ring2StartAngle = 180 - (this.percentNow - 2) / 2 * 90;
        } else if (this.percentNow <= 7 && this.percentNow > 4) {
            ring2StartAngle = 90 + (this.percentNow - 4) / 3 * 90;
        }

        // 重绘
        invalidate();
    }

}
