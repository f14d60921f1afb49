package unnamed;

import android.support.v7.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

/**
 * A SwipeMenuRecyclerView row swiped away, by its adapter position. Rows are not moved.
 */
public abstract class OnItemSwipeListener implements OnItemMoveListener {

    public abstract void onItemSwiped(int position);

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return false;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder holder) {
        onItemSwiped(holder.getAdapterPosition());
    }
}
