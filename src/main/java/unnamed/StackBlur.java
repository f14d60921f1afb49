package unnamed;

import android.graphics.Bitmap;

/**
 * Stack blur: every pixel becomes a weighted mean of its neighbours, the weights falling off in a
 * triangle with distance. Two box-blur passes over the rows and columns give those weights.
 */
public final class StackBlur {
    private static final int RADIUS = 8;

    public static Bitmap stackBlur(Bitmap source) {
        Bitmap blurred = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = blurred.getWidth();
        int h = blurred.getHeight();
        int[] pixels = new int[w * h];
        blurred.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, y * w, 1, w);
            }
            for (int x = 0; x < w; x++) {
                blurLine(pixels, x, w, h);
            }
        }
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Box blur in place of n pixels, step apart from start; the edge pixels repeat outwards. */
    private static void blurLine(int[] pixels, int start, int step, int n) {
        int[] line = new int[n];
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        int[] sum = new int[4];
        for (int k = -RADIUS; k <= RADIUS; k++) {
            add(sum, line[Math.max(0, Math.min(n - 1, k))], 1);
        }
        int size = 2 * RADIUS + 1;
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
            add(sum, line[Math.max(0, i - RADIUS)], -1);
            add(sum, line[Math.min(n - 1, i + RADIUS + 1)], 1);
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }
}
