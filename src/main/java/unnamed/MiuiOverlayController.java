/*
 * Shows the guide either as an activity or as a window overlay, depending on isMiui, which reads
 * the system build.prop for three ro.miui properties. The activity route passes the from code as
 * the extra come_from_type. The overlay route adds a GuideOverlayView through the application
 * WindowManager and removes it in the view's dismiss callback, where overlayShown limits removal
 * to once per show.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.Gravity;
import android.view.WindowManager;

import com.drarilia.avsantivirus.accessibility.view.AccessIntroduceActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Shows the guide: an activity on MIUI, an overlay window elsewhere.
 */
public final class MiuiOverlayController {

    private Context context;

    GuideOverlayView overlayView;

    WindowManager windowManager;

    boolean overlayShown;

    /**
     * Shows the guide.
     * @param context to show the guide in
     * @param from type from which the guide is being shown
     */
    @SuppressWarnings("MagicNumber") public final void show(final Context context, final int from) {
        this.context = context;
        if (isMiui()) {
            Intent intent = new Intent(context, AccessIntroduceActivity.class);
            intent.putExtra("come_from_type", from);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not itself an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            overlayView = new GuideOverlayView(context, from, new GuideOverlayView
                    .DismissListener() {
                @Override
                public void onDismiss() {
                    // Dismiss can fire several times (close tap, animation end, keys). The flag
                    // lets only the first call remove the view, since removeView throws for a view
                    // that is no longer attached.
                    if (overlayShown && overlayView != null && windowManager != null) {
                        windowManager.removeView(overlayView);
                    }
                    overlayShown = false;
                }
            });
            overlayShown = true;
            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind
                // it, while the view still takes taps on its close button.
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                params.format = PixelFormat.OPAQUE;
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.x = 0;
                params.y = 0;
                windowManager.addView(overlayView, params);
            } catch (Exception e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Any one of the three properties being present counts. If build.prop cannot be read, the
     * error is logged and the empty Properties make the result false.
     */
    private static boolean isMiui() {
        Properties prop = new Properties();
        FileInputStream in = null;
        try{
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(in);
        } catch (IOException e){
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {}
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {}
            }
        }

        return prop.getProperty("ro.miui.ui.version.code", null) != null
                || prop.getProperty("ro.miui.ui.version.name", null) != null
                || prop.getProperty("ro.miui.internal.storage", null) != null;
    }
}
