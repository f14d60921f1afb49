package unnamed;

import android.content.Context;
import android.view.View;

/** The view that OverlayManager shows over other apps. */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
    }
}
