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
     * Returns <root>/ScreenCapture/Screenshots/Screenshot_yyyy-MM-dd-HH-mm-ss.png, using external
     * storage when mounted and the app files directory otherwise. The directory is created first.
     * HH is 24-hour, so only captures in the same second get the same path.
     */
    public static String buildScreenshotPath(Context context) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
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
