package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * The blurred backgrounds of the app lock's screens.
 */
public final class BlurHelper {

    /** Blurs at an eighth of the size, which keeps it cheap; the background stretches it back. */
    public static Bitmap blur(Bitmap bitmap) {
        return StackBlur.stackBlur(Bitmap.createScaledBitmap(bitmap,
                Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true));
    }

    public static void apply(Activity activity, Bitmap blurred, View view) {
        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), blurred));
    }
}
