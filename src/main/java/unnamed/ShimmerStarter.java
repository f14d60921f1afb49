/*
 * Run by ShimmerSetupCallback once the view is set up; the animator it builds is stored in the
 * shared ShimmerAnimator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** Moves the view's light band across its width, over and over. */
public class ShimmerStarter implements Runnable {
    private final ShimmerAnimator shimmer;
    private final View view;

    public ShimmerStarter(ShimmerAnimator shimmer, View view) {
        this.shimmer = shimmer;
        this.view = view;
    }

    @Override
    public void run() {
        // The width is read at run time, so on a zero-width view the band goes from 0 to 0 and
        // does not move.
        shimmer.animator = ObjectAnimator.ofFloat(view, "gradientX", 0, view.getWidth());
        shimmer.animator.setRepeatCount(ValueAnimator.INFINITE);
        shimmer.animator.setDuration(shimmer.duration);
        shimmer.animator.start();
    }
}
