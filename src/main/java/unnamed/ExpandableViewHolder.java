/*
 * A header holder whose tap toggles its header through the adapter, but only when a subclass
 * reports it expandable. Checking an item expands the header at the given position and unchecking
 * collapses it.
 */
package unnamed;

import android.view.View;

/**
 * The view holder of a header row: a tap expands or collapses its sub-items.
 */
public abstract class ExpandableViewHolder extends BaseViewHolder {
    private final ItemAdapter adapter;

    public ExpandableViewHolder(View view, ItemAdapter adapter) {
        super(view, adapter);
        this.adapter = adapter;
    }

    protected boolean isExpandable() {
        return false;
    }

    protected void onHeaderClick() {
        // -1 is the position of a holder that is no longer bound, so a tap during removal does
        // nothing.
        if (isExpandable() && getAdapterPosition() != -1) {
            adapter.toggle(getAdapterPosition());
        }
    }

    protected void onItemChecked(int position) {
        adapter.expand(position, false);
    }

    protected void onItemUnchecked(int position) {
        adapter.expand(position, true);
    }
}
