/*
 * Base adapter that keeps a context, an item list and a selection listener for subclasses to use.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected ArrayList<T> items;
    protected SelectionListener<T> itemListener;

    /**
     * Refills the list given to the constructor in place rather than a copy, then rebinds every
     * row.
     */
    public final void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public final void setItemListener(SelectionListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public BaseRecyclerAdapter2(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }
}
