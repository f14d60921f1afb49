package unnamed;

import android.animation.Animator;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Animators a screen starts go into {@link #animators}, so that they
 * end with the screen.
 */
public class BaseActivity extends AppCompatActivity {

    public List<Animator> animators = new ArrayList<>();

    /** Holds the screen's ad listener for as long as the screen lives. */
    protected AdViewListener adViewListener;

    public void setStatusBarColor(int color) {
        ActivityNavigator.setStatusBarColor(this, color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Animator animator : animators) {
            // Listeners go first, so that no end callback runs for a screen that is gone.
            animator.removeAllListeners();
            animator.cancel();
        }
        animators.clear();
    }
}
