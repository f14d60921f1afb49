/*
 * Draws a stacked horizontal bar with rounded corners, showing five shares of a total over a
 * free-space background. animateSpaces turns five sizes into whole percents and starts a
 * one-second animation; each frame stores a pixel scale in animatedOffset and invalidates. onDraw
 * then builds six colored layers, each cut from the right so its width matches a running sum of
 * percents. It paints them into a bitmap and draws that bitmap through a rounded-rectangle shader.
 * onSizeChanged must have supplied a nonzero size before drawing, because the bitmap is created at
 * the view's size.
 */
package com.drarilia.avsantivirus.storage.view;

import com.drarilia.avsantivirus.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.base.MyApplication;

public class SpacePercentView extends View {
    private Paint paint = new Paint();

    /**
     * Whole percents of the total (0 to 100 when the parts fit in it), set only by animateSpaces
     * and summed in onDraw to place each layer's right edge.
     */
    private long firstPercent;
    private long secondPercent;
    private long thirdPercent;
    private long fourthPercent;
    private long fifthPercent;

    private float viewWidth;
    private float viewHeight;
    /**
     * Pixels per percent of the total, times the animated percent; it stays 0 until animateSpaces
     * runs, so before then only the free layer shows.
     */
    private float animatedOffset;

    public SpacePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layers later in the array are drawn on top, and each is narrower than the one before, so
        // each color shows only as the strip between its own right edge and the next layer's.
        Drawable[] layers = new Drawable[6];
        layers[0] = new PaintDrawable(MyApplication.getInstance().getResources().getColor(R.color.storage_free));
        layers[1] = new PaintDrawable(MyApplication.getInstance().getResources().getColor(R.color.storage_other));
        layers[2] = new PaintDrawable(MyApplication.getInstance().getResources().getColor(R.color.storage_apps));
        layers[3] = new PaintDrawable(MyApplication.getInstance().getResources().getColor(R.color.storage_audio));
        layers[4] = new PaintDrawable(MyApplication.getInstance().getResources().getColor(R.color.storage_video));
        layers[5] = new PaintDrawable(MyApplication.getInstance().getResources().getColor(R.color.storage_photos));
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Each right inset is viewWidth minus (animatedOffset / 100) times a running sum, so the
        // layer spans from 0 to that pixel. With viewWidth 500 at the end of the animation,
        // animatedOffset is 500 and each percent is 5 px, so parts summing to 60 give an inset of
        // 200 and a bar 300 px wide.
        layerDrawable.setLayerInset(1, 0, 0, (int) viewWidth - (int) (((float) animatedOffset / 100) * (firstPercent + thirdPercent + secondPercent + fourthPercent + fifthPercent)), 0);
        layerDrawable.setLayerInset(2, 0, 0, (int) viewWidth - (int) (((float) animatedOffset / 100) * (firstPercent + thirdPercent + secondPercent + fourthPercent)), 0);
        layerDrawable.setLayerInset(3, 0, 0, (int) viewWidth - (int) (((float) animatedOffset / 100) * (firstPercent + thirdPercent + secondPercent)), 0);
        layerDrawable.setLayerInset(4, 0, 0, (int) viewWidth - (int) (((float) animatedOffset / 100) * (firstPercent + thirdPercent)), 0);
        // With firstPercent 20, width 500 and the animation at its start value 30, animatedOffset
        // is 150: the photos strip is 1.5 × 20 = 30 px wide, growing to 100 px at 100.
        layerDrawable.setLayerInset(5, 0, 0, (int) viewWidth - (int) (((float) animatedOffset / 100) * (firstPercent)), 0);

        // Drawn off-screen at the view's size so the flat layers can be clipped to rounded corners
        // afterwards.
        Bitmap bitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.RGB_565);
        Canvas auxCanvas = new Canvas(bitmap);
        layerDrawable.setBounds(0, 0, auxCanvas.getWidth(), auxCanvas.getHeight());
        layerDrawable.draw(auxCanvas);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int mHoleColor = MyApplication.getInstance().getResources().getColor(R.color.storage_hole);
        paint.setColor(mHoleColor);
        // With a shader set, the rounded rectangle is filled from the layered bitmap rather than
        // with a flat color.
        paint.setShader(shader);

        canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), 20, 20, paint);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        viewWidth = getMeasuredWidth();
        viewHeight = getHeight();
    }

    /**
     * Percents are computed in float and truncated, so 3 out of 8 gives 37.5 and then 37; the
     * truncated parts may sum to slightly under the true total.
     */
    public final void animateSpaces(long totalSpace, long firstSpace, long secondSpace, long thirdSpace, long fourthSpace, long fifthSpace) {
        this.firstPercent = (int) (((float) firstSpace / (float) totalSpace) * 100);
        this.secondPercent = (int) (((float) secondSpace / (float) totalSpace) * 100);
        this.fourthPercent = (int) (((float) fourthSpace / (float) totalSpace) * 100);
        this.thirdPercent = (int) (((float) thirdSpace / (float) totalSpace) * 100);
        this.fifthPercent = (int) (((float) fifthSpace / (float) totalSpace) * 100);

        // Grows the filled part from 30% to 100% of the view width
        ValueAnimator anim = ValueAnimator.ofInt(30, 100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Reads viewWidth on every frame, so a resize during the animation still scales to
                // the current width.
                float part = viewWidth / 100;
                animatedOffset = part * (int) valueAnimator.getAnimatedValue();
                SpacePercentView.this.invalidate();
            }
        });
        anim.setDuration(1000);
        // With zero repeats the animation runs once from 30 to 100, and the REVERSE mode has
        // nothing to reverse.
        anim.setRepeatCount(0);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();
    }
}
