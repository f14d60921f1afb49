package unnamed;

import android.view.View;
import android.view.WindowManager;

public final class WindowViewUtils {
    // Adds the view only if it is not attached yet; returns whether it was added
    public static final boolean addViewSafely(final WindowManager windowManager, final View view, final WindowManager.LayoutParams params) {
        boolean added = false;
        // A view that already has a parent is skipped rather than passed to addView.
        if (view != null && view.getParent() == null) {
            try {
                windowManager.addView(view, params);
                added = true;
            } catch (Exception ex) {
                try {
                    ErrorLogger.logException(ex);
                } catch (Exception ex2) {
                }
            }
        }
        return added;
    }

    // Removes the view only if it is attached; returns whether it was removed
    public static final boolean removeViewSafely(final WindowManager windowManager, final View view) {
        boolean removed = false;
        // A view with no parent is skipped rather than passed to removeView.
        if (view != null && view.getParent() != null) {
            try {
                windowManager.removeView(view);
                removed = true;
            } catch (Exception ex) {
                try {
                    ErrorLogger.logException(ex);
                } catch (Exception ex2) {
                }
            }
        }
        return removed;
    }
}
