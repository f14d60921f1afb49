package unnamed;

import android.content.Context;

public final class StatusBarHelper {

    /**
     * The system's status bar height in pixels, or 0 when the platform names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
