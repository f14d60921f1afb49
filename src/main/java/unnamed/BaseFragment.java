package unnamed;

import android.animation.Animator;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tab fragments. Animators a fragment starts go into {@link #runningAnimators}, so that
 * they end with its view.
 */
public abstract class BaseFragment extends Fragment {

    public List<Animator> runningAnimators = new ArrayList<>();

    /** Holds the fragment's ad listener for as long as the fragment lives. */
    protected AdViewListener adListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Animator animator : runningAnimators) {
            // Listeners go first, so that no end callback runs for a screen that is gone.
            animator.removeAllListeners();
            animator.cancel();
        }
        runningAnimators.clear();
    }
}
