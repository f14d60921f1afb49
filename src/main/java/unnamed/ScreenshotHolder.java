/*
 * Process-wide static slots for one screenshot bitmap and its file path.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ScreenshotHolder {
    public static Bitmap screenshotBitmap;

    public static String screenshotPath;

}
