package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The home screen's third tab: how much junk was cleaned and for how many days the app has
 * protected the phone. MainActivity fills the counters and starts the animations when the tab is
 * selected.
 */
public final class BoostFragment extends Fragment {
    public long junkSave;
    public int daysSinceFirstRun;
    public ValueAnimator countAnimator;
    public ValueAnimator pulseAnimator;
    public List<Animator> animators = new ArrayList<>();
    /** Set when the tab is left; the tick stream stops at its next tick. */
    public boolean loopFinished;
    public Disposable tickDisposable;
    TextView junkText;
    TextView daysText;
    ImageView pulseView;
    LinearLayout dots;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost, container, false);
        junkText = (TextView) view.findViewById(R.id.boost_junk_saved);
        daysText = (TextView) view.findViewById(R.id.boost_days);
        pulseView = (ImageView) view.findViewById(R.id.boost_pulse);
        dots = (LinearLayout) view.findViewById(R.id.boost_dots);
        return view;
    }

    /** True once the page's views exist, so the counters can be shown. */
    public boolean isReady() {
        return isAdded() && junkText != null;
    }

    /** Stops the page's animations when another tab is selected; the next visit counts again. */
    public void refresh() {
        loopFinished = true;
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refresh();
        TaskUtils.cancelIfRunning(tickDisposable);
    }
}
