/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners, using a radius fixed in
 * pixels when the instance is built.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RoundedCornerTransform extends BitmapTransformation {
    /**
     * The radius is held per instance, so each instance uses its own dp value.
     * Example: 8 dp at density 2.0 gives 16 px.
     */
    private float cornerRadius = 0.0f;

    public RoundedCornerTransform(int dp) {
        // Uses the system display density rather than one taken from a context.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * ((float) dp);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A null source passes through as null.
        if (source == null) {
            return null;
        }
        // When pool.get returns null, a new ARGB_8888 bitmap is created instead.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The output keeps the source's own size, and outWidth and outHeight are not used here.
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source's pixels wherever the rounded rectangle is filled, and
        // CLAMP repeats the edge pixels if drawing reaches past them.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Anti-aliasing smooths the curved corner edges.
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), cornerRadius, cornerRadius, paint);
        return result;
    }
}
