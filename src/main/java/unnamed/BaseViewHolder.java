package unnamed;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * View holder of the app's lists: built on a row's view, or inflating its own layout.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view, RecyclerView.Adapter<?> adapter) {
        super(view);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public float getItemWidth() {
        return 0f;
    }

    /** Adds the animators that bring this row in; none by default. */
    public void addEntryAnimations(List<Animator> animators) {
    }
}
