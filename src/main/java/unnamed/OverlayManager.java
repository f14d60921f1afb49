/*
 * Holds one shared record of an overlay view with its context and window manager, and removes that
 * overlay from the window on request.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

public final class OverlayManager {
    private static OverlayManager instance;
    public Context context;
    public WindowManager windowManager;
    public OverlayView overlayView;

    private OverlayManager() {
    }

    public static synchronized OverlayManager getInstance() {
        if (OverlayManager.instance == null) {
            OverlayManager.instance = new OverlayManager();
        }
        return OverlayManager.instance;
    }

    public final boolean isOverlayShowing() {
        // isShown is false unless the view is attached and it and every ancestor are visible.
        return this.overlayView != null && this.overlayView.isShown();
    }

    public final void removeOverlay() {
        if (this.context == null || this.overlayView == null) {
            return;
        }
        WindowViewUtils.removeViewSafely((WindowManager) this.context.getApplicationContext().getSystemService("window"), this.overlayView);
        // Cleared even when nothing was removed, so later calls return early.
        this.overlayView = null;
    }

    public interface ActionCallback {
        void onAction();
    }
}
