package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** The boost capsule: pressed it shrinks a little, released it starts a one-tap boost unless one is running. */
final class MainScanFragment$33 implements View.OnTouchListener {
    final MainScanFragment fragment;

    MainScanFragment$33(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setScaleX(0.95f);
            v.setScaleY(0.95f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setScaleX(1f);
            v.setScaleY(1f);
            if (event.getAction() == MotionEvent.ACTION_UP && !fragment.isScanning) {
                MainScanFragment.boostMemory(fragment);
            }
        }
        return true;
    }
}
