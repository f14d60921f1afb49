package unnamed;

import android.animation.ObjectAnimator;

/** The shimmer's run: its length and, once started, its animator. */
public class ShimmerAnimator {
    public long duration;
    public ObjectAnimator animator;
}
