package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An item of an {@link ItemAdapter}: it names its row layout, makes its view holder and binds it.
 */
public abstract class BaseItem<VH extends RecyclerView.ViewHolder> {
    protected boolean enabled;
    protected boolean selectable;
    protected boolean selected;

    public abstract int getLayoutRes();

    public abstract RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter);

    public abstract void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position);

    public void initDefaults() {
        enabled = true;
        selectable = true;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void resetState() {
        selected = false;
    }
}
