/*
 * Draws a needle bitmap that is scaled, placed and then rotated about a fixed pivot, with the
 * angle supplied by setPercentNow. onSizeChanged decodes the needle resource at a sample size
 * chosen from the view size, derives scale factors so the bitmap covers 172 by 181 dp, and sets an
 * initial matrix rotated by -60 degrees. setPercentNow rebuilds the same matrix with its own value
 * as the angle and redraws. onDraw relies on the bitmap decoded in onSizeChanged.
 */
package com.drarilia.avsantivirus.main.view;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import unnamed.DimenUtils;

/**
 * 中间当前扫描状态指针
 */
public class NeedleView extends View {

    private float viewWidth;
    private float viewHeight;

    private float scaleX;
    private float scaleY;

    private float nowPercent;

    private Bitmap needleBitmap;

    private Paint paint;
    private Matrix matrix = new Matrix();

    public NeedleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(needleBitmap, matrix, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        Context context = getContext();
        int reqWidth = (int) viewWidth;
        int reqHeight = (int) viewHeight;
        Context appContext = context.getApplicationContext();

        // 先只读取尺寸，按 View 大小计算采样率后再解码
        InputStream boundsStream = appContext.getResources().openRawResource(R.drawable.needle);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        closeStream(boundsStream);
        // Both ratios are whole-number quotients of image size over view size; for example, a 900
        // px wide image in a 400 px wide view gives 2.
        int widthRatio = (int) Math.ceil(options.outWidth / reqWidth);
        int heightRatio = (int) Math.ceil(options.outHeight / reqHeight);
        // Sampling applies only when both ratios exceed 1, using the larger one; otherwise the
        // image decodes at full size.
        if (widthRatio > 1 && heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }
        // A second stream is opened because the bounds pass has consumed the first.
        InputStream bitmapStream = appContext.getResources().openRawResource(R.drawable.needle);
        options.inJustDecodeBounds = false;
        needleBitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
        closeStream(bitmapStream);

        // These factors map the decoded bitmap onto 172 by 181 dp whatever sample size was used,
        // so sampling changes quality but not the drawn size.
        scaleX = DimenUtils.dpToPx(172)/needleBitmap.getWidth();
        scaleY = DimenUtils.dpToPx(181)/needleBitmap.getHeight();

        // Order matters: scale first, then shift by 54 by 23.5 dp, then rotate about the pivot at
        // 130 by 126.5 dp in view coordinates, so the pivot is not affected by the scale.
        matrix.reset();
        matrix.postScale(scaleX, scaleY);

        matrix.postTranslate(DimenUtils.dpToPx(54), DimenUtils.dpToPx(23.5f));

        matrix.postRotate(-60, DimenUtils.dpToPx(130), DimenUtils.dpToPx(126.5f));
    }

    /**
     * Close failures are ignored, since the decoded data is already in memory.
     */
    private static void closeStream(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public float getPercentNow() {
        return nowPercent;
    }

    /**
     * The value is used directly as the rotation in degrees about the pivot; -60 reproduces the
     * pose set in onSizeChanged.
     */
    public void setPercentNow(float percentNow) {
        this.nowPercent = percentNow;
        matrix.reset();
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(DimenUtils.dpToPx(54), DimenUtils.dpToPx(23.5f));
        matrix.postRotate(nowPercent, DimenUtils.dpToPx(130), DimenUtils.dpToPx(126.5f));

        invalidate();
    }
}
