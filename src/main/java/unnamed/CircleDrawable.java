/*
 * Drawable that paints one anti-aliased filled circle, with a color, center and radius all fixed
 * at construction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class CircleDrawable extends Drawable {
    private final Paint paint;
    private int color, centerX, centerY;
    private float radius;

    public CircleDrawable(int color, int centerX, int centerY, float radius) {
        this.color = color;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draws at the stored coordinates whatever bounds the drawable has been given.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Alpha and color filter requests are ignored, so they never change what is drawn.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        // Returns 0, the value of PixelFormat.UNKNOWN.
        return 0;
    }
}
