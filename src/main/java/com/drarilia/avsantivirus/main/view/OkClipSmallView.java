/*
 * Draws a check-mark bitmap stretched to the view and reveals it from left to right as a progress
 * fraction grows. onSizeChanged decodes the bitmap and scales it to the view size. setNowPercent
 * stores the fraction and redraws, and onDraw clips away everything to the right of nowPercent *
 * width before drawing. A fraction of 0 shows nothing and 1 shows the whole image.
 */
package com.drarilia.avsantivirus.main.view;

import com.drarilia.avsantivirus.R;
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

import unnamed.BitmapUtils;

/**
 * 按进度从左向右显示的打勾图标
 */
public class OkClipSmallView extends View {

    private float viewWidth;
    private float viewHeight;

    private float nowPercent;
    private float clipX;

    private Bitmap bitmap;

    private Paint paint;

    private Path clipPath;

    private Matrix matrix = new Matrix();

    public OkClipSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        clipPath = new Path();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // For example, width 200 and percent 0.25 give clipX 50, so only the left 50 px are drawn.
        clipX = nowPercent * viewWidth;
        // 裁掉 clipX 右侧尚未显示的部分
        clipPath.reset();
        clipPath.moveTo(clipX,0);
        clipPath.lineTo(clipX,viewHeight);
        clipPath.lineTo(viewWidth, viewHeight);
        clipPath.lineTo(viewWidth,0);
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        // Skips drawing while no bitmap is decoded or after it has been recycled.
        if(bitmap != null && !bitmap.isRecycled()){
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        bitmap = BitmapUtils.decodeRawBitmap(getContext(), R.drawable.ok_check);

        float scaleX = viewWidth/ bitmap.getWidth();
        float scaleY = viewHeight/ bitmap.getHeight();

        // setScale replaces any earlier scale, so repeated size changes do not compound.
        matrix.setScale(scaleX,scaleY);
    }

    public float getNowPercent() {
        return nowPercent;
    }

    public void setNowPercent(float nowPercent) {
        this.nowPercent = nowPercent;
        invalidate();
    }
}
