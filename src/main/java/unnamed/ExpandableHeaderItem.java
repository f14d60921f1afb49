/*
 * Group header row in the junk scan RecyclerView list. It holds a group's type, its SubItem list,
 * display title and total size, and a three-state checkState. bindViewHolder hides the row or
 * fills it in, and rotates the arrow only when the expanded state changed since the last bind. It
 * also wires the check area to cycle the state and pass the header's index to the JunkAdapter's
 * checkListener. Tapping the row hands off to the holder's inherited header click handling.
 * CleanTask reads type and subItems from these headers to choose what to delete.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableHeaderItem extends TitledItem implements IExpandableItem, IExpandableParent, Cloneable {
    /**
     * 0 means all selected, 1 none and 2 partly, as in bindViewHolder; CleanTask treats 0 as
     * checked.
     */
    public int checkState;
    /**
     * When zero, the header is never hidden and always shows the clean_b icon; when nonzero and
     * the list is empty, the whole row is hidden.
     */
    public int subItemCount = 0;
    public boolean checkable = true;

    public ArrayList<SubItem> subItems;
    /**
     * Replaced by the constructor argument; CleanTask acts on 0 to 6, and 100000 hides the row's
     * contents.
     */
    public int type = 8;

    public String title2;
    public long totalSize;
    /**
     * Compared with lastExpanded on each bind so the arrow animates only after a change; both
     * start false, so the first bind plays no animation.
     */
    private boolean expanded = false;
    private boolean lastExpanded;

    /**
     * The id becomes "header_" plus the type, for example "header_3", so two headers of the same
     * type get equal ids.
     */
    public ExpandableHeaderItem(int typeN) {
        subItemCount = 0;

        new StringBuilder().append(typeN);
        this.id = new StringBuilder().append("header_").append(typeN).toString();
        this.title = new StringBuilder().append("Expand H:").append(typeN).toString();
        this.type = typeN;
        initDefaults();
        setSelectable(false);
        setExpanded(false);
        resetState();
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public final void setExpanded(boolean e) {
        new StringBuilder().append(e);
        expanded = e;
    }

    @Override
    public final List<SubItem> getSubItems() {
        return subItems;
    }

    @Override
    public final int getLayoutRes() {
        return com.drarilia.avsantivirus.R.layout.junk_item_junk_header;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter itemAdapter) {
        return new HeaderViewHolder(view, itemAdapter);
    }

    @Override
    public final void bindViewHolder(final ItemAdapter itemAdapter, RecyclerView.ViewHolder basicItemViewHolder, final int position) {
        final HeaderViewHolder viewHolder = (HeaderViewHolder) basicItemViewHolder;

        // Type 100000 hides the title, size, check, divider and arrow but does not change the
        // container's visibility.
        if (type == 100000) {
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.GONE);
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.arrowIcon.setVisibility(View.GONE);
        } else if (subItemCount != 0 && this.subItems.size() == 0) {
            viewHolder.container.setVisibility(View.GONE);
        }
        else {
            viewHolder.container.setVisibility(View.VISIBLE);

            viewHolder.arrowIcon.setVisibility(View.VISIBLE);

            // Expanding rotates the arrow from -180 to 0 degrees over 200 ms, and collapsing from
            // 0 to -180; updating lastExpanded first keeps a later rebind from replaying it.
            if (expanded != lastExpanded) {
                lastExpanded = expanded;

                if (expanded) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.arrowIcon, "Rotation", -180.0f, 0.0f);
                    objectAnimator.setDuration(200);
                    objectAnimator.start();
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.arrowIcon, "Rotation", 0.0f, -180.0f);
                    objectAnimator.setDuration(200);
                    objectAnimator.start();
                }
            }

            // A new params object is built on each bind, giving the title a 16 dp left margin
            // converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) DimenUtils.dpToPx(16.0f), 0, 0, 0);

            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(title2);
            viewHolder.titleView.setLayoutParams(layoutParams);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);

            // The byte total is shown in short units, for example about 1.5 MB for 1,500,000
            // bytes; the exact rounding and unit base depend on the platform.
            String formatted = Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize);
            viewHolder.sizeView.setText(formatted);

            viewHolder.viewType = type;
            viewHolder.checkIcon.setVisibility(View.VISIBLE);

            // A header with no counted sub-items shows the same icon as the none selected state,
            // whatever checkState holds.
            if (subItemCount == 0) {
                viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_clean_b);
            } else {
                switch (checkState) {
                    case 0: // all selected
                    {
                        viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_uncheck);
                    }
                    break;
                    case 1: // none selected
                    {
                        viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_clean_b);
                    }
                    break;
                    case 2: // partly selected
                    {
                        viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_check_n);
                    }
                    break;
                }
            }

            // The click cycles 0 to 1, 1 to 0 and 2 to 0, so a partly selected header always
            // becomes all selected. The icon is set directly, with no rebind. Only this header's
            // state changes here; pushing it to the sub-items is left to the listener.
            viewHolder.subItemsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view3) {
                    switch (checkState) {
                        case 0:
                        {
                            checkState = 1;
                            viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_clean_b);
                        }
                        break;
                        case 1:
                        {
                            checkState = 0;
                            viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_uncheck);
                        }
                        break;
                        case 2:
                        {
                            checkState = 0;
                            viewHolder.checkIcon.setImageResource(R.drawable.junk_imte_uncheck);
                        }
                        break;
                    }

                    // The index comes from indexOf on the adapter data and is -1 if this header is
                    // no longer in the list.
                    if (itemAdapter instanceof JunkAdapter) {
                        ((JunkAdapter) itemAdapter).checkListener.onGroupCheckChanged(itemAdapter.getData().indexOf(ExpandableHeaderItem.this));
                    }
                }
            });

            // A tap anywhere on the header row goes through the holder's header click handling,
            // which the holder passes straight to its parent class.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    viewHolder.onHeaderClick();
                }
            });
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Returns the result of super.clone, or null after logging if that throws
     * CloneNotSupportedException.
     */
    public final ExpandableHeaderItem copy() {
        ExpandableHeaderItem expandableHeaderItem = null;
        try {
            expandableHeaderItem = (ExpandableHeaderItem) super.clone();
        } catch (CloneNotSupportedException ex) {
            try {
                ErrorLogger.logException(ex);
            } catch (Exception e) {}
        }
        return expandableHeaderItem;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ExpandableHeaderItem[").append(super.toString());
        stringBuilder.append("//SubItems").append(subItems);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Looks up the header's views by id once per holder. It reports itself as expandable, and its
     * click and check hooks only call the parent class.
     */
    public static final class HeaderViewHolder extends ExpandableViewHolder {
        public View divider;
        public ImageView arrowIcon;
        public ImageView checkIcon;
        public LinearLayout container;
        public LinearLayout subItemsContainer;
        public TextView sizeView;
        public TextView titleView;
        public int viewType;

        HeaderViewHolder(View view, ItemAdapter itemAdapter) {
            super(view, itemAdapter);

            this.container = view.findViewById(R.id.header_select);
            this.titleView = view.findViewById(R.id.title);
            this.sizeView = view.findViewById(R.id.size);
            this.checkIcon = view.findViewById(R.id.check);
            this.arrowIcon = view.findViewById(R.id.arrow);
            this.subItemsContainer = view.findViewById(R.id.sub_items);
            this.divider = view.findViewById(R.id.divider);
        }

        @Override
        protected final boolean isExpandable() {
            return true;
        }

        @Override
        protected final void onHeaderClick() {
            super.onHeaderClick();
        }

        @Override
        protected final void onItemChecked(int i) {
            super.onItemChecked(i);
        }

        @Override
        protected final void onItemUnchecked(int i) {
            super.onItemUnchecked(i);
        }
    }
}
