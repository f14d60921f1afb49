/*
 * Draws a bitmap clipped to a 65dp circle centred in the view, moving it down and squeezing it
 * horizontally as a progress fraction advances, then outlines the circle with a 3dp white stroke.
 * onSizeChanged decodes the bitmap, computes its base scales and builds the circle path.
 * setDownPercent turns the fraction into a vertical offset and a horizontal scale and asks for a
 * redraw. onDraw applies both through a matrix. Before the first size change, hei and baseScaleX
 * are zero, so setDownPercent then yields an offset and scale of zero.
 */
package com.drarilia.avsantivirus.cooler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;
import unnamed.BitmapUtils;

public class ClipCircleForSnowView extends View {

    private Context context;

    private float viewWidth;
    private float viewHeight;

    //冒出原型大小
    private Bitmap pourBitmap;
    //雪花x坐标
    private float waveOffset;

    //下落百分比
    private float downPercent;
    //尺寸变换系数
    private float scaleX, scaleY;

    private Paint paint,paint2;
    private Path clipPath;

    //下落距离
    private float hei;
    //原始横向缩放系数
    private float baseScaleX;
    private Matrix matrix;
    private float y;

    /**
     * Number of squeeze cycles per unit of progress: each cycle spans 1 / 2 = 0.5, and each half
     * of a cycle spans 0.25.
     */
    private float wavePercent = 2;

    public ClipCircleForSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(DimenUtils.dpToPx(3));
        paint2.setColor(Color.WHITE);
        clipPath = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix is rebuilt on every frame so transforms don't pile up. It scales around a
        // pivot half of 64dp across the top edge, then shifts 68dp right and y down.
        matrix.reset();
        // Saving here lets the restore below remove the circular clip before the outline is
        // stroked.
        canvas.save();//缓存目前的画布
        canvas.clipPath(clipPath, Region.Op.INTERSECT);//裁剪圆形
        //根据进度改变尺寸
        matrix.postScale(scaleX, scaleY, DimenUtils.dpToPx(64) / 2, 0);
        //雪花飘动
        matrix.postTranslate(DimenUtils.dpToPx(68), y);
        // Skips the bitmap before onSizeChanged has decoded it, or once it is recycled.
        if (pourBitmap != null && !pourBitmap.isRecycled()) {
            canvas.drawBitmap(pourBitmap, matrix, paint);
        }
        canvas.restore();//将前面缓存的画布恢复(缓存了变换前的画布)
        // The outline is stroked after the restore, so the half of the 3dp stroke lying outside
        // the circle is not cut away.
        canvas.drawPath(clipPath, paint2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        //原始的雪花 大小
        pourBitmap = BitmapUtils.decodeRawBitmap(getContext(), R.mipmap.temperature_pour);
        //长宽变换系数
        baseScaleX = DimenUtils.dpToPx(64) / pourBitmap.getWidth();
        // The bitmap's width maps to 64dp through baseScaleX and its height to 70dp through
        // scaleY. Only the horizontal scale changes later.
        scaleY = DimenUtils.dpToPx(70) / pourBitmap.getHeight();

        // Travel distance at downPercent 1: y goes from 0 to 115dp.
        hei = DimenUtils.dpToPx(115);
        clipPath.reset();
        clipPath.addCircle(viewWidth / 2, viewHeight / 2, DimenUtils.dpToPx(65), Path.Direction.CW);
    }

    public float getDownPercent() {
        return downPercent;
    }

    /**
     * Traced with the half cycle of 0.25: 0.1 gives remainder 0.1, so percent is 1 - 0.1 / 0.25 =
     * 0.6. 0.4 gives remainder 0.4, so percent is (0.4 - 0.25) / 0.25 = 0.6. The scale therefore
     * runs 1 to 0 to 1 twice as progress goes from 0 to 1.
     */
    public void setDownPercent(float downPercent) {
        this.downPercent = downPercent;
        y = hei * this.downPercent;
        float percent = 1f / wavePercent;

        percent = this.downPercent % percent;

        if (percent < (1f / wavePercent / 2)) {
            percent = 1 - (percent / (1f / wavePercent / 2));
            waveOffset = DimenUtils.dpToPx(64) * percent /2;
            scaleX = baseScaleX * percent;
        } else {
            percent = (percent - (1f / wavePercent / 2)) / (1f / wavePercent / 2);
            waveOffset = DimenUtils.dpToPx(64) * percent /2;
            scaleX = baseScaleX * percent;
        }

        // invalidate has to be called on the UI thread.
        invalidate();
    }

}
