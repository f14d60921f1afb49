/*
 * Draws the same image twice, split at a horizontal line that moves with nowPercent. The upper
 * copy moves down with the level and shows only above the split. The lower copy stays fixed and
 * shows only below it. onSizeChanged decodes both bitmaps and scales them to 50dp by 259dp.
 * setNowPercent stores the fraction and redraws. onDraw rebuilds both clip paths on every frame,
 * with the split at nowPercent times the view height plus 30dp.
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

public class TemLine2View extends View {

    public TemLine2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(Color.WHITE);
        upperClipPath = new Path();

        maskMatrix = new Matrix();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.WHITE);
        lowerClipPath = new Path();
    }

    private Path upperClipPath;
    private Paint waterPaint;
    /**
     * Overwritten by setScale on each draw, so the scale set up in onSizeChanged is not what is
     * drawn with.
     */
    private Matrix waterMatrix = new Matrix();

    private Bitmap waterBitmap;
    /**
     * Shared by both bitmaps; they hold the values computed last.
     */
    private float scaleX, scaleY;
    private float viewWidth;
    private float viewHeight;

    private Path lowerClipPath;
    private Paint maskPaint;
    private Matrix maskMatrix;
    private Bitmap maskBitmap;


    /**
     * Fraction of the view height; 0 puts the level at the top.
     */
    private float nowPercent;
    private float waterLevelY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        //下面是进度条被水覆盖的画
        waterLevelY = nowPercent * viewHeight;
        upperClipPath.reset();
        //去补集(不包括)水位线以下区域
        upperClipPath.moveTo(0, viewHeight);
        // The open path is filled as if closed and covers the area from the split down to the
        // bottom. DIFFERENCE leaves only the part above the split drawable.
        upperClipPath.lineTo(0, waterLevelY + DimenUtils.dpToPx(30));
        upperClipPath.lineTo(viewWidth, waterLevelY + DimenUtils.dpToPx(30));
        upperClipPath.lineTo(viewWidth, viewHeight);
        //裁剪画布
        canvas.clipPath(upperClipPath, Region.Op.DIFFERENCE);
        // setScale replaces the whole matrix, and the translation then makes the bitmap's top
        // follow the level.
        waterMatrix.setScale(scaleX, scaleY);
        waterMatrix.postTranslate(0, waterLevelY);
        canvas.drawBitmap(waterBitmap, waterMatrix, waterPaint);
        // Restoring drops the first clip before the second is applied. Together the two clips
        // would leave nothing drawable.
        canvas.restore();


        //下面是进度条没有被覆盖的画
        lowerClipPath.reset();
        //去补集(不包括)水位线以上区域
        lowerClipPath.moveTo(0, 0);
        // The mirror rectangle, from the top down to the split, is excluded so the fixed copy
        // shows only below the split.
        lowerClipPath.lineTo(0, waterLevelY + DimenUtils.dpToPx(30));
        lowerClipPath.lineTo(viewWidth, waterLevelY + DimenUtils.dpToPx(30));
        lowerClipPath.lineTo(viewWidth, 0);
        //裁剪画布
        canvas.clipPath(lowerClipPath, Region.Op.DIFFERENCE);
        // maskMatrix is set once in onSizeChanged, so this copy never moves.
        canvas.drawBitmap(maskBitmap, maskMatrix, maskPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        waterBitmap = BitmapUtils.decodeRawBitmap(getContext(), R.mipmap.temperature_line);
        //长宽变换系数
        scaleX = DimenUtils.dpToPx(50) / waterBitmap.getWidth();
        scaleY = DimenUtils.dpToPx(259) / waterBitmap.getHeight();
        waterMatrix.postScale(scaleX, scaleY);


        // A second decode of the same resource gives the fixed copy its own Bitmap object.
        maskBitmap = BitmapUtils.decodeRawBitmap(getContext(), R.mipmap.temperature_line);
        //长宽变换系数
        scaleX = DimenUtils.dpToPx(50) / maskBitmap.getWidth();
        scaleY = DimenUtils.dpToPx(259) / maskBitmap.getHeight();
        maskMatrix.setScale(scaleX, scaleY);


    }

    public float getNowPercent() {
        return nowPercent;
    }

    /**
     * No clamping is done: values outside 0 to 1 put the split outside the view.
     */
    public void setNowPercent(float nowPercent) {
        this.nowPercent = nowPercent;
        invalidate();
    }
}
