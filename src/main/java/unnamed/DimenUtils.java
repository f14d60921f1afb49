/*
 * Converts dp to pixels using the application's display density, without rounding, so 10 dp at
 * density 2.75 gives 27.5.
 */
package unnamed;

import android.content.res.Resources;

import com.drarilia.avsantivirus.base.MyApplication;

public final class DimenUtils {

    public static float dpToPx(float dip) {
        Resources r = MyApplication.getInstance().getResources();
        float px = r.getDisplayMetrics().density * dip;
        return px;
    }
}
