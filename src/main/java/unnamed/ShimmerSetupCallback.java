package unnamed;

import android.view.View;

/** Starts the shimmer once the view has been set up. */
public class ShimmerSetupCallback {
    private final ShimmerAnimator shimmer;
    private final Runnable starter;

    public ShimmerSetupCallback(ShimmerAnimator shimmer, Runnable starter) {
        this.shimmer = shimmer;
        this.starter = starter;
    }

    public void onSetupAnimation(View target) {
        starter.run();
    }
}
