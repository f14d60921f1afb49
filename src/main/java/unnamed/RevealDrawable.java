/*
 * Draws an animated reveal: a rectangle whose top edge and colour are set by
 * RevealAnimatorUpdateListener is blended with a bitmap in an offscreen layer, then the content
 * drawable is drawn over it. Its size, paint, rectangles, bitmap, blend mode and content are
 * public fields that must be set before draw runs.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class RevealDrawable extends Drawable {

    public Drawable content;

    private String tag = "TAG";

    public int width;
    public int height;

    public Paint paint;
    public Rect dstRect;
    public Rect srcRect;
    public Bitmap bitmap;

    int alpha;
    float fraction;

    public PorterDuffXfermode xfermode;
    public ValueAnimator animator;

    @Override
    public final void setAlpha(final int alpha) {
        
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void draw(final Canvas canvas) {
        int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // The alpha field tints rather than fades. At 0 the fill is pure red (255, 0, 0), at 255
        // it is white, and 127 gives (255, 127, 127).
        paint.setColor(Color.rgb(255, alpha, alpha));
        canvas.drawRect(dstRect, paint);

        paint.setXfermode(xfermode);
        canvas.drawBitmap(bitmap, srcRect, srcRect, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);

        content.draw(canvas);
    }
}
