/*
 * Base RecyclerView adapter that keeps a context, an item list and an optional check listener.
 * Subclasses fire the listener when a row is toggled, and setListener can replace it at any time.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class AbstractFileAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemCheckedListener<T> listener;

    protected Context context;
    protected ArrayList<T> items;

    public AbstractFileAdapter(Context context, ArrayList<T> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    public final void setListener(OnItemCheckedListener<T> onItemCheckedListener) {
        this.listener = onItemCheckedListener;
    }
}
