/*
 * Draws three decoded bitmaps scaled down by one shared factor: a frame, a scan line revealed from
 * the top, and a base image. The factor makes the line bitmap's height match the frameHeight
 * attribute. initView decodes the bitmaps and builds the source and destination rectangles.
 * ScanUpdateListener then changes how much of the line shows and where the base sits. onDraw
 * paints frame, line and base in that order, so the base covers the others where they overlap.
 */
package com.drarilia.avsantivirus.cooler.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

import java.io.IOException;
import java.io.InputStream;


public class ScanView extends View {

    public ValueAnimator scanAnimator;
    Bitmap baseBitmap;
    /**
     * These three fields are package-private because ScanUpdateListener writes them on every
     * animation frame.
     */
    Rect scanLineSrcRect;
    RectF scanLineDestRect;
    RectF baseDestRect;
    public float scanOffset;
    public float scanStep;

    private RectF frameDestRect;
    private Bitmap scanLineBitmap;
    private Bitmap frameBitmap;
    private Paint bitmapPaint;

    private int viewWidthPx;
    private int viewHeightPx;
    /**
     * Bitmap pixels per view pixel. Dividing a bitmap size by it gives the size in the view.
     */
    float scaleFactor = 1f;

    public ScanView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        scanLineBitmap = decodeBitmap(context, R.mipmap.scan_line);
        frameBitmap = decodeBitmap(context, R.mipmap.scan_frame);
        baseBitmap = decodeBitmap(context, R.mipmap.ic_temperature_08);

        int baseWidth = baseBitmap.getWidth();
        int lineWidth = scanLineBitmap.getWidth();
        // This height comes from the scan line bitmap, not the frame bitmap.
        int frameHeight = scanLineBitmap.getHeight();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScanView, defStyle, 0);
        // The default equals the bitmap height, so the scale is 1 when the attribute is absent.
        // With a 400px line and an attribute of 200px the scale is 2, and everything is drawn at
        // half size.
        float temp = a.getDimension(R.styleable.ScanView_frameHeight, frameHeight);
        a.recycle();
        float scale = frameHeight / temp;
        scaleFactor = scale;
        viewWidthPx = baseWidth;
        viewHeightPx = frameHeight;
        // Centres the line horizontally over the base. With a 300px base, a 200px line and a scale
        // of 2, the result is (100 / 2) / 2 = 25.
        int left = (int) ((viewWidthPx - lineWidth) / 2 / scaleFactor);
        scanLineSrcRect = new Rect(0, 0, lineWidth, frameHeight);
        frameDestRect = new RectF(left, 0, lineWidth / scaleFactor + left, frameHeight / scale);
        // The line starts with zero height, so none of it shows until the animator raises its
        // bottom.
        scanLineDestRect = new RectF(left, 0, lineWidth / scaleFactor + left, 0);
        baseDestRect = new RectF(0, 0, baseWidth / scale, baseBitmap.getHeight() / scale);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        System.out.println(frameHeight);
        // Both are bitmap-pixel distances converted to view pixels. They are public so callers can
        // read them.
        scanStep = 25 / scale;
        scanOffset = (frameHeight - 100) / scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size ignores the incoming specs: it is the base width and the line height,
        // each divided by scaleFactor.
        setMeasuredDimension((int) (viewWidthPx / scaleFactor), (int) (viewHeightPx / scaleFactor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw scan frame
        canvas.drawBitmap(frameBitmap, null, frameDestRect, bitmapPaint);
        canvas.drawBitmap(scanLineBitmap, scanLineSrcRect, scanLineDestRect, bitmapPaint);
        canvas.drawBitmap(baseBitmap, null, baseDestRect, bitmapPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        baseBitmap.recycle();
        scanLineBitmap.recycle();
        frameBitmap.recycle();
    }

    private static Bitmap decodeBitmap(final Context context, final int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and stores no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
