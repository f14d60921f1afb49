/*
 * Static helpers that format millisecond durations, read screen and thumbnail sizes in pixels, and
 * split slash-separated paths.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class CommonUtils {
    public static String formatDuration(long duration) {
        // The duration is in milliseconds and whole days are dropped: 3,725,000 ms gives 1 h, 2
        // min, 5 s, shown as "01:02:05", while 125,000 ms has no hours and shows "02:05".
        long hours = (duration % 86400000) / 3600000;
        long minutes = (duration % 3600000) / 60000;
        long seconds = (duration % 60000) / 1000;
        String hourString = hours < 10 ? "0" + hours : String.valueOf(hours);
        String minuteString = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondString = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return hours != 0 ? hourString + ":" + minuteString + ":" + secondString : minuteString + ":" + secondString;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getThumbnailSizePx(Context context) {
        // Converts 120 dp to pixels and rounds to the nearest: density 1.33 gives 159.6 plus 0.5,
        // cut to 160.
        return (int) ((context.getResources().getDisplayMetrics().density * 120.0f) + 0.5f);
    }

    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Example: "/a/b.jpg" gives "/a", a path with no slash comes back unchanged, and null or empty
     * input gives an empty string.
     */
    public static String getParentPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("/")) {
                path = path.substring(0, path.lastIndexOf("/"));
            }
            return path;
        }
        return "";
    }
}
