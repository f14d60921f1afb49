/*
 * Flattens a list of headers into rows, each header followed by its sub-items while it is
 * expanded. The flat list is rebuilt on every count, type, create and bind call. Positions passed
 * in always refer to this flat list; expand, toggle and removeItem change the headers and then
 * tell the RecyclerView.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list: each header row, followed by its sub-items while it is expanded.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ExpandableHeaderItem> headers;
    private final List<BaseItem> rows = new ArrayList<BaseItem>();

    public ItemAdapter(List<ExpandableHeaderItem> headers) {
        this.headers = headers;
    }

    public List<ExpandableHeaderItem> getData() {
        return headers;
    }

    /**
     * Reused and refilled on each call; header A (expanded, two sub-items) and header B
     * (collapsed) give the rows A, a1, a2, B, a count of 4.
     */
    private List<BaseItem> rows() {
        rows.clear();
        for (ExpandableHeaderItem header : headers) {
            rows.add(header);
            if (header.isExpanded() && header.subItems != null) {
                rows.addAll(header.subItems);
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's layout resource doubles as its view type, so rows with the same layout share
        // holders.
        return rows().get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The first row that uses the requested layout creates the holder; if no row uses it, the
        // exception below is thrown.
        for (BaseItem item : rows()) {
            if (item.getLayoutRes() == layout) {
                return item.createViewHolder(view, this);
            }
        }
        throw new IllegalStateException("no item for layout " + layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        rows().get(position).bindViewHolder(this, holder, position);
    }

    /** Shows or hides the sub-items of the header at the position. */
    public void expand(int position, boolean collapse) {
        BaseItem item = rows().get(position);
        if (item instanceof ExpandableHeaderItem) {
            ((ExpandableHeaderItem) item).setExpanded(!collapse);
            notifyDataSetChanged();
        }
    }

    public void toggle(int position) {
        BaseItem item = rows().get(position);
        if (item instanceof ExpandableHeaderItem) {
            // The current state is passed as collapse, so an expanded header collapses and a
            // collapsed one expands.
            expand(position, ((ExpandableHeaderItem) item).isExpanded());
        }
    }

    public void removeItem(int position) {
        int count = getItemCount();
        BaseItem item = rows().get(position);
        if (!headers.remove(item)) {
            for (ExpandableHeaderItem header : headers) {
                if (header.subItems != null) {
                    header.subItems.remove(item);
                }
            }
        }
        // Compares the row counts before and after, so removing expanded header A from A, a1, a2,
        // B reports three rows removed at its position.
        notifyItemRangeRemoved(position, count - getItemCount());
    }

    public void notifyItemsFrom(int position) {
        // max(0, ...) keeps the count from going negative when the position is past the last row.
        notifyItemRangeChanged(position, Math.max(0, getItemCount() - position));
    }
}
