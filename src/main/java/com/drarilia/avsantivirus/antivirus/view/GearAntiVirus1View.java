/*
 * Draws a decorative dashed gear made of three arcs of fixed length, whose start angles move as
 * setPercentNow is fed values in (0, 7]. On each redraw the canvas is squashed and sheared and a
 * round hole is cut in the middle. Each arc is stroked twice, once with a fine even dash and once
 * with sparse wide ticks. onSizeChanged sets the arc bounds to the top-left quarter of the view
 * and sets both stroke widths, so it has to run before the first onDraw.
 */
package com.drarilia.avsantivirus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;

public class GearAntiVirus1View extends View{
    private float measuredWidth, measuredHeight; // View宽和高
    private RectF arcBounds; // 圆弧所处区域
    private float percentNow; // 当前进度
    private int strokeWidth = 5; // 进度条宽度默认为5
    private Path clipPath = null; // 中间挖空区域
    private float arcStartOne = 120; // 圆弧1起点
    private float arcStartTwo = 130; // 圆弧2起点
    private float arcSweep = 96; // 圆弧大小
    private float arcStartThree = 35; // 圆弧3起点
    private float arcSweepThree = 48; // 圆弧大小

    private Paint dashPaintShort = new Paint(); // 虚线画笔
    private Paint dashPaintLong; // 虚线画笔

    public GearAntiVirus1View(Context context, AttributeSet attrs){
        super(context, attrs);

        // 初始化画笔
        dashPaintShort.setColor(context.getResources().getColor(R.color.divider_line));
        dashPaintShort.setAntiAlias(true);
        dashPaintShort.setStyle(Paint.Style.STROKE);
        dashPaintShort.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        dashPaintLong = new Paint();
        dashPaintLong.setColor(context.getResources().getColor(R.color.divider_line));
        dashPaintLong.setAntiAlias(true);
        dashPaintLong.setStyle(Paint.Style.STROKE);
        // 5 units on and 55 off leaves short ticks with long gaps; drawn over the 5-on, 5-off fine
        // dash, the result reads as gear teeth.
        dashPaintLong.setPathEffect(new DashPathEffect(new float[]{5, 55}, 0));

        // 初始化绘制路径
        clipPath = new Path();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 变换画布
        canvas.scale(1.5f, 1.0f);
        // The transform is applied before the clip and the arcs, so the hole and the arcs are
        // scaled 1.5x in x and sheared together.
        canvas.skew(0.55f, 0f);

        // 设置挖空的小圆
        clipPath.reset();
        // The hole's radius is a quarter of the width minus dpToPx(5 / 2 + 5 / 4) = dpToPx(2 + 1),
        // which is 3 dp with integer division. DIFFERENCE then keeps only what lies outside the
        // circle.
        clipPath.addCircle(measuredWidth / 4, measuredWidth / 4,
                measuredWidth / 4 - DimenUtils.dpToPx(strokeWidth / 2 + strokeWidth / 4), Path.Direction.CCW);
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE); // 差集，减去小圆部份
        canvas.drawArc(arcBounds, arcStartOne, arcSweep, false, dashPaintShort);
        canvas.drawArc(arcBounds, arcStartOne, arcSweep, false, dashPaintLong);
        canvas.drawArc(arcBounds, arcStartTwo, arcSweep, false, dashPaintShort);
        canvas.drawArc(arcBounds, arcStartTwo, arcSweep, false, dashPaintLong);
        canvas.drawArc(arcBounds, arcStartThree, arcSweepThree, false, dashPaintShort);
        canvas.drawArc(arcBounds, arcStartThree, arcSweepThree, false, dashPaintLong);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 设置画板大小
        measuredWidth = getMeasuredWidth();
        // The arc bounds cover 0 to w/2 by 0 to h/2, inset by 5 / 2 = 2 dp. The fine dash is
        // stroked at 2 dp and the ticks at 5 dp.
        measuredHeight = getMeasuredHeight();
        // 绘制圆弧区域
        arcBounds = new RectF(
                DimenUtils.dpToPx(strokeWidth / 2),
                DimenUtils.dpToPx(strokeWidth / 2),
                measuredWidth / 2 - DimenUtils.dpToPx(strokeWidth / 2),
                measuredHeight / 2 - DimenUtils.dpToPx(strokeWidth / 2)
        );
        // 设置画笔粗细
        dashPaintShort.setStrokeWidth(DimenUtils.dpToPx(strokeWidth / 2));
        dashPaintLong.setStrokeWidth(DimenUtils.dpToPx(strokeWidth));
    }

    public float getPercentNow() {
        return percentNow;
    }

    /**
     * Values outside (0, 7] are stored and returned by getPercentNow but move no arc. Inside that
     * range each start follows straight segments; arc two, for example, goes from 130 near 0 to
     * 210 at 2, 290 at 4, 247 at 5 and 247 - 86 = 161 at 7.
     */
    public void setPercentNow(float percentNow) {
        this.percentNow = percentNow;
        // 修改起点位置
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // Arc one example: a value of 1 gives 250 - 1 / 2 * 200 = 150, and 2 gives 50, which
            // is where the next segment starts.
            arcStartOne = 250 - this.percentNow / 2 * 200;
            arcStartTwo = 130 + this.percentNow / 2 * 80;
            arcStartThree = 35 - this.percentNow / 2 * 45;
        } else if (this.percentNow <= 4 && this.percentNow > 2) {
            arcStartOne = 50 + (this.percentNow - 2) / 2 * 130;
            arcStartTwo = 210 + (this.percentNow - 2) / 2 * 80;
            arcStartThree = -10 + this.percentNow / 2 * 60;
        } else if (this.percentNow <= 5 && this.percentNow > 4) {
            arcStartOne = 190 - (this.percentNow - 4) * 135;
            arcStartTwo = 290 - (this.percentNow - 4) * 43;
            arcStartThree = 120 - this.percentNow / 2 * 60;
        } else if (this.percentNow <= 7 && this.percentNow > 5) {
            arcStartOne = 45 + (this.percentNow - 5) / 2 * 130;
            arcStartTwo = 247 - (this.percentNow - 5) / 2 * 86;
            arcStartThree = 120 - this.percentNow / 2 * 60;
        }

        // 第三个圆弧动画
        if (this.percentNow <= 2 && this.percentNow > 0) {
            // The start that is drawn for arc three comes from this chain, which covers (0, 7] in
            // four segments. For example, 4.5 gives 50 - 1.5 / 3 * 60 = 20, and 7 gives -10 + 55 =
            // 45.
            arcStartThree = 35 - this.percentNow / 2 * 45;
        } else if (this.percentNow <= 3 && this.percentNow > 2) {
            arcStartThree = -10 + (this.percentNow - 2) * 60;
        } else if (this.percentNow <= 6 && this.percentNow > 3) {
            arcStartThree = 50 - (this.percentNow - 3) / 3 * 60;
        } else if (this.percentNow <= 7 && this.percentNow > 6) {
            arcStartThree = -10 + (this.percentNow - 6) * 55;
        }
        // 重绘
        invalidate();
    }
}
