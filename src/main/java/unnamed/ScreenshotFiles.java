package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScreenshotFiles {

    private static final String SLASH = File.separator;
    public static final String SCREENSHOT_DIR = "ScreenCapture" + SLASH + "Screenshots" + SLASH;

    /**
     * Returns <root>/ScreenCapture/Screenshots/Screenshot_yyyy-MM-dd-hh-mm-ss.png, using external
     * storage when mounted and the app files directory otherwise. The directory is created first.
     * hh is 12-hour with no AM/PM, so captures in the same second, or twelve hours apart, get the
     * same path.
     */
    public static String buildScreenshotPath(Context context) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date());
        String root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory().toString();
        } else {
            root = context.getFilesDir().toString();
        }
        StringBuffer path = new StringBuffer(root);
        path.append(SLASH);
        path.append(SCREENSHOT_DIR);
        String imagePath = path.toString();
        File dirs = new File(imagePath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        path.append("Screenshot").append("_").append(timestamp).append(".png");
        return path.toString();
    }
}
