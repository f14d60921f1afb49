/*
 * Draws five thin white arcs that swing around as setPercentNow is fed a value in (0, 7]. Arcs one
 * and two share one oval, while arcs three to five sit on three slightly different ovals. Every
 * oval lies in the top-left quarter of the view before the canvas is scaled 1.5x in x and sheared.
 * onSizeChanged builds all five bounds and must run before the first onDraw. setPercentNow only
 * moves start angles; the sweeps, paints and bounds stay fixed.
 */
package com.drarilia.avsantivirus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DimenUtils;

public class GearAntiVirus2View extends View{
    private float measuredWidth, measuredHeight; // View宽和高
    private RectF ring1Bounds; // 圆弧所处区域
    private RectF ring2Bounds; // 圆弧所处区域
    private RectF ring3Bounds; // 圆弧所处区域
    private RectF ring4Bounds; // 圆弧所处区域
    private RectF ring5Bounds; // 圆弧所处区域
    private float percentNow; // 当前进度

    /**
     * Inset in dp for the oval shared by arcs one and two; at 40 dp it makes a smaller oval than
     * the 25 dp inset used for arcs three and four.
     */
    private int outerInset = 40; // 圆弧间距
    private float ring1StartAngle = 165; // 圆弧起点
    private float ring2StartAngle = 160; // 圆弧起点
    private float spinAngle = 160; // 随进度变化的角度，未用于绘制
    private float ring1SweepAngle = 70; // 圆弧1扫过的角度
    private float ring2SweepAngle = 45; // 圆弧2扫过的角度

    private int innerInset = 25; // 圆弧间距
    private float ring3StartAngle = 25; // 圆弧起点
    private float ring4StartAngle = 35; // 圆弧起点
    private float ring5StartAngle = 39; // 圆弧起点
    private float ring3SweepAngle = 45; // 圆弧3扫过的角度
    private float ring4SweepAngle = 60; // 圆弧4扫过的角度
    private float ring5SweepAngle = 70; // 圆弧5扫过的角度

    /**
     * The five paints differ only in alpha, 40 or 60 out of 255, and in stroke width, which ranges
     * from 4 dp down to 2.5 dp.
     */
    private Paint ringPaint1 = new Paint(); // 圆弧画笔
    private Paint ringPaint2; // 圆弧画笔
    private Paint ringPaint3; // 圆弧画笔
    private Paint ringPaint4; // 圆弧画笔
    private Paint ringPaint5; // 圆弧画笔

    public GearAntiVirus2View(Context context, AttributeSet attrs){
        super(context, attrs);

        // 初始化画笔1
        ringPaint1.setColor(Color.WHITE);
        ringPaint1.setAntiAlias(true);
        // Alpha is set after setColor(WHITE), because setColor replaces the alpha and would make
        // the arc fully opaque.
        ringPaint1.setAlpha(40);
        ringPaint1.setStyle(Paint.Style.STROKE);
        ringPaint1.setStrokeWidth(DimenUtils.dpToPx(4));
        // 初始化画笔2
        ringPaint2 = new Paint();
        ringPaint2.setColor(Color.WHITE);
        ringPaint2.setAntiAlias(true);
        ringPaint2.setAlpha(60);
        ringPaint2.setStyle(Paint.Style.STROKE);
        ringPaint2.setStrokeWidth(DimenUtils.dpToPx(3));
        // 初始化画笔3
        ringPaint3 = new Paint();
        ringPaint3.setColor(Color.WHITE);
        ringPaint3.setAntiAlias(true);
        ringPaint3.setAlpha(60);
        ringPaint3.setStyle(Paint.Style.STROKE);
        ringPaint3.setStrokeWidth(DimenUtils.dpToPx(2.5f));
        // 初始化画笔4
        ringPaint4 = new Paint();
        ringPaint4.setColor(Color.WHITE);
        ringPaint4.setAntiAlias(true);
        ringPaint4.setAlpha(40);
        ringPaint4.setStyle(Paint.Style.STROKE);
        ringPaint4.setStrokeWidth(DimenUtils.dpToPx(2.5f));
        // 初始化画笔5
        ringPaint5 = new Paint();
        ringPaint5.setColor(Color.WHITE);
        ringPaint5.setAntiAlias(true);
        ringPaint5.setAlpha(60);
        ringPaint5.setStyle(Paint.Style.STROKE);
        ringPaint5.setStrokeWidth(DimenUtils.dpToPx(2.5f));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 变换画布
        canvas.scale(1.5f, 1.0f);
        // The shear comes after the scale, so every arc below is squashed into the same tilted
        // shape. Arcs are drawn in number order, each over the one before.
        canvas.skew(0.55f, 0f);

        canvas.drawArc(ring1Bounds, ring1StartAngle, ring1SweepAngle, false, ringPaint1);
        canvas.drawArc(ring2Bounds, ring2StartAngle, ring2SweepAngle, false, ringPaint2);
        canvas.drawArc(ring3Bounds, ring3StartAngle, ring3SweepAngle, false, ringPaint3);
        canvas.drawArc(ring4Bounds, ring4StartAngle, ring4SweepAngle, false, ringPaint4);
        canvas.drawArc(ring5Bounds, ring5StartAngle, ring5SweepAngle, false, ringPaint5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 设置画板大小
        measuredWidth = getMeasuredWidth();
        // Arcs one and two are inset 40 dp from each side of the quarter. Arc three is inset 25 dp
        // but only 15 dp at the bottom, which makes it 10 dp taller than arc four. Arc five is
        // inset 35 dp.
        measuredHeight = getMeasuredHeight();
        // 绘制圆弧1区域
        ring1Bounds = new RectF(
                DimenUtils.dpToPx(outerInset),
                DimenUtils.dpToPx(outerInset),
                measuredWidth / 2 - DimenUtils.dpToPx(outerInset),
                measuredHeight / 2 - DimenUtils.dpToPx(outerInset)
        );
        // 绘制圆弧2区域
        ring2Bounds = new RectF(
                DimenUtils.dpToPx(outerInset),
                DimenUtils.dpToPx(outerInset),
                measuredWidth / 2 - DimenUtils.dpToPx(outerInset),
                measuredHeight / 2 - DimenUtils.dpToPx(outerInset)
        );
        // 绘制圆弧3区域
        ring3Bounds = new RectF(
                DimenUtils.dpToPx(innerInset),
                DimenUtils.dpToPx(innerInset),
                measuredWidth / 2 - DimenUtils.dpToPx(innerInset),
                measuredHeight / 2 - DimenUtils.dpToPx(innerInset - 10)
        );
        // 绘制圆弧4区域
        ring4Bounds = new RectF(
                DimenUtils.dpToPx(innerInset),
                DimenUtils.dpToPx(innerInset),
                measuredWidth / 2 - DimenUtils.dpToPx(innerInset),
                measuredHeight / 2 - DimenUtils.dpToPx(innerInset)
        );
        // 绘制圆弧5区域
        ring5Bounds = new RectF(
                DimenUtils.dpToPx(innerInset + 10),
                DimenUtils.dpToPx(innerInset + 10),
                measuredWidth / 2 - DimenUtils.dpToPx(innerInset + 10),
                measuredHeight / 2 - DimenUtils.dpToPx(innerInset + 10)
        );
    }

    /**
     * Returns the last value passed in, even a value outside (0, 7] that moved nothing.
     */
    public float getPercentNow() {
        return percentNow;
    }

    /**
     * Values outside (0, 7] change no angle. Inside that range each chain below is piecewise
     * linear; ring two, for example, runs from 160 near 0 to 275 at 2, 185 at 3, 325 at 5 and 325
     * - 105 = 220 at 7, meeting at every joint.
     */
    public void setPercentNow(float percentNow) {
        this.percentNow = percentNow;
        // 修改起点位置
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // Ring one example: a value of 1 gives 160 - 1 / 2 * 35 = 142.5, and 4 gives 155 -
            // 67.5 = 87.5.
            ring1StartAngle = 160 - this.percentNow / 2 * 35;
            ring2StartAngle = 160 + this.percentNow / 2 * 115;
        } else if (this.percentNow <= 3 && this.percentNow > 2) {
            ring1StartAngle = 130 + (this.percentNow - 2) * 25;
            ring2StartAngle = 275 - (this.percentNow - 2) * 90;
        } else if (this.percentNow <= 5 && this.percentNow > 3) {
            ring1StartAngle = 155 - (this.percentNow - 3) / 2 * 135;
            ring2StartAngle = 185 + (this.percentNow - 3) / 2 * 140;
        } else if (this.percentNow <= 7 && this.percentNow > 5) {
            ring1StartAngle = 20 + (this.percentNow - 5) / 2 * 145;
            ring2StartAngle = 325 - (this.percentNow - 5) / 2 * 105;
        }

        if (this.percentNow <= 2 && this.percentNow > 0) {
            spinAngle = 160 + this.percentNow / 2 * 300;
        } else if (this.percentNow <= 7 && this.percentNow > 2) {
            spinAngle = 460 - (this.percentNow - 2) / 5 * 240;
        }

        // Ring three examples: 1 gives 15 + 72.5 = 87.5, 3 gives 260 - 127.5 = 132.5, and 4.5
        // gives 5 + 35 = 40.
        if (this.percentNow <= 2 && this.percentNow > 0) {
            ring3StartAngle = 15 + this.percentNow / 2 * 145;
        } else if (this.percentNow <= 4 && this.percentNow > 2) {
            ring3StartAngle = 260 - (this.percentNow - 2) / 2 * 255;
        } else if (this.percentNow <= 5 && this.percentNow > 4) {
            ring3StartAngle = 5 + (this.percentNow - 4) * 70;
        } else if (this.percentNow <= 7 && this.percentNow > 5) {
            ring3StartAngle = 75 - (this.percentNow - 5) / 2 * 85;
        }
        // Ring four can go negative: 2 gives 30 - 165 = -135, 3 gives 80, and 7 gives 80 - 280 =
        // -200. A negative start is measured counter-clockwise from 3 o'clock.
        if (this.percentNow <= 2 && this.percentNow > 0) {
            ring4StartAngle = 30 - this.percentNow / 2 * 165;
        } else if (this.percentNow <= 3 && this.percentNow > 2) {
            ring4StartAngle = -135 + (this.percentNow - 2) * 215;
        } else if (this.percentNow <= 7 && this.percentNow > 3) {
            ring4StartAngle = 80 - (this.percentNow - 3) / 4 * 280;
        }
        // Ring five runs from 315 near 0 to 195 at 2, 225 at 3, 160 at 5 and 160 + 170 = 330 at 7.
        if (this.percentNow <= 2 && this.percentNow > 0) {
            ring5StartAngle = 315 - this.percentNow / 2 * 120;
        } else if (this.percentNow <= 3 && this.percentNow > 2) {
            ring5StartAngle = 195 + (this.percentNow - 2) * 30;
        } else if (this.percentNow <= 5 && this.percentNow > 3) {
            ring5StartAngle = 225 - (this.percentNow - 3) / 2 * 65;
        } else if (this.percentNow <= 7 && this.percentNow > 5) {
            ring5StartAngle = 160 + (this.percentNow - 5) / 2 * 170;
        }
        // 重绘
        invalidate();
    }

}
