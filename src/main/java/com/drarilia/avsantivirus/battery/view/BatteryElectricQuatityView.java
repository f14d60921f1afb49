/*
 * Draws a bitmap resource and hides a band at its top whose height follows a fraction set from
 * outside. onSizeChanged decodes the image, downsampled against half the view size, and builds a
 * scale matrix. setNowPercent stores the fraction and asks for a redraw. onDraw then clips away
 * the top band and draws the scaled bitmap into what remains. The bitmap, the matrix and the
 * measured size are state that onSizeChanged writes and onDraw reads.
 */
package com.drarilia.avsantivirus.battery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class BatteryElectricQuatityView extends View {

    private Path path;
    private Paint paint;



    private float viewWidth;
    private float viewHeight;
    private float clipHeight;

    private Bitmap bitmap;
    private float scaleX,scaleY;


    private Matrix matrix = new Matrix();
    private float nowPercent;


    public BatteryElectricQuatityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single white, anti-aliased fill paint is reused for every bitmap draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // nowPercent is used directly as a fraction of the height: 0.25 in a 400 px tall view
        // gives a clipHeight of 100, so the top 100 px are removed and the lower 300 px of the
        // bitmap stay visible.
        clipHeight = nowPercent * viewHeight;

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, clipHeight);
        path.lineTo(viewWidth, clipHeight);
        path.lineTo(viewWidth, 0);
        // DIFFERENCE subtracts the rectangle from the clip, so the bitmap is drawn only below
        // clipHeight.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options, so the sample size can be
        // chosen before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.batteryview, options);
        options.inSampleSize = calculateInSampleSize(options, this.getWidth() / 2, this.getHeight() / 2);
        options.inJustDecodeBounds = false;
        this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.batteryview, options);
        // These scale factors map the decoded bitmap's width onto DimenUtils.dpToPx(100) and its
        // height onto dpToPx(180), so the drawn size does not depend on the sample size chosen
        // above.
        scaleX = DimenUtils.dpToPx(100) / this.bitmap.getWidth();
        scaleY = DimenUtils.dpToPx(180) / this.bitmap.getHeight();
        matrix.setScale(scaleX, scaleY);   //图片两边铺满

    }

    /**
     * Doubles the sample size while both halved source dimensions, divided by it, still exceed the
     * request. For a 1000×2000 image and a request of 200×300, the halves are 500×1000: sizes 1
     * and 2 pass the test, and 4 fails on height (250 ≤ 300), so 4 is returned and the decode
     * yields 250×500. An image that already fits returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public float getNowPercent() {
        return nowPercent;
    }

    public void setNowPercent(float percent) {
        this.nowPercent = percent;
        // invalidate schedules onDraw, so the new fraction shows on the next frame.
        invalidate();
    }



}
