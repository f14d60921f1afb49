/*
 * Shows a short toast with the given text, using LitePal's application context.
 */
package unnamed;

import android.widget.Toast;

import org.litepal.LitePalApplication;

public final class ToastUtils {

    public static void show(String text) {
        Toast.makeText(LitePalApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
