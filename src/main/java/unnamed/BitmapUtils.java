package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for converting drawables to bitmaps and decoding raw bitmap resources.
 *
 * <p>
 * Includes helper methods for scaling drawables to fit a view and for decoding
 * raw resources with lower memory settings via {@link BitmapFactory}.
 * </p>
 */
public final class BitmapUtils {

    /**
     * Converts a {@link Drawable} into a scaled {@link Bitmap} that fits the size
     * of the given {@link ViewGroup}.
     *
     * <p>
     * The drawable is first rendered at 20 x 20 pixels; pixels with an alpha below 200
     * take the colour of the next opaque pixel. If the {@link ViewGroup} has zero width
     * or height, 30dp is used instead.
     * </p>
     *
     * @param drawable the icon or drawable to convert
     * @param viewGroup the container to scale the bitmap against
     * @return a scaled {@link Bitmap} representation of the drawable
     */
    public static Bitmap drawableToBitmap(Drawable drawable, ViewGroup viewGroup) {
        // render the drawable into a 20 x 20 pixel bitmap
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(image);
        try {
            // A failed setBounds is only logged, and drawing still proceeds.
            drawable.setBounds(0, 0, 20, 20);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ee) {
            }
        }
        drawable.draw(c);
        int[] pixels = new int[20 * 20];
        List<Integer> alphaIndex = new ArrayList<Integer>();

        for (int i = 0; i < image.getHeight(); i++) {
            for (int j = 0; j < image.getWidth(); j++) {
                int color = image.getPixel(j, i);
                int alpha = Color.alpha(color);
                if (alpha < 200) {
                    alphaIndex.add(20 * i + j);
                    continue;
                }
                if (alphaIndex.size() > 0) {
                    for (int index : alphaIndex) {
                        pixels[index] = color;
                    }
                    alphaIndex.clear();
                }

                // The row-major index 20 × row + column matches the stride of 20 used when the
                // array becomes a bitmap.
                pixels[20 * i + j] = color;
            }
        }
        
        // An unmeasured view reports 0, and 30dp replaces only the dimension that is 0.
        int w = viewGroup.getWidth();
        if (viewGroup.getWidth() == 0) {
            w = (int) DimenUtils.dpToPx(30.0F);
        }
        int h = viewGroup.getHeight();
        if (viewGroup.getHeight() == 0) {
            h = (int) DimenUtils.dpToPx(30.0F);
        }

        Bitmap dstbmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas dstc = new Canvas(dstbmp);

        int canvasWidth = w;
        int screenHeight = h;
        RectF dstbmpF = new RectF(0.0F, 0.0F, canvasWidth, screenHeight);
        // A null paint means no filtering, so the 20 × 20 image scales up blocky. A 90 × 90 target
        // gives each source pixel about 4.5 × 4.5 output pixels.
        dstc.drawBitmap(
                Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.RGB_565),
                null,
                dstbmpF, null);

        return dstbmp;
    }

    /**
     * Decodes a raw resource into a {@link Bitmap} with optimized settings.
     *
     * <p>
     * Uses {@code RGB_565} config for lower memory usage and enables purging
     * and input sharing for better memory management.
     * </p>
     *
     * @param context  the current {@link Context}
     * @param resourceId the raw resource ID to decode
     * @return the decoded {@link Bitmap}, or {@code null} if decoding fails
     */
    public static Bitmap decodeRawBitmap(Context context, int resourceId) {
        Context applicationContext = context.getApplicationContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha. A 100 × 100 image therefore takes
        // 20,000 bytes, and transparent areas come out opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream stream = applicationContext.getResources().openRawResource(resourceId);
        try {
            return BitmapFactory.decodeStream(
                    stream,
                    null,
                    options);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
