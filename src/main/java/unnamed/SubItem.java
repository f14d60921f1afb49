/*
 * Child row under a header in the junk list. It stands for one app, process, cache set or file,
 * depending on type. It holds a three-state checkState, a display title3, a size, and a path or
 * packageName. Type 1 rows also hold a list of CacheEntry children, with a selectedEntries set
 * kept in step with the children whose selected flag is true. bindViewHolder picks the icon by
 * type and, for type 1, inflates a toggleable line per child. Each toggle recomputes checkState
 * from the count selected, refreshes the activity totals and notifies the JunkAdapter's
 * checkListener.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.junk.activity.JunkScanSDKActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class SubItem extends TitledItem implements ISubItem, ISelectableItem, Comparable {
    /**
     * 0 means all selected, 1 none and 2 partly; CleanTask treats 0 as checked for types 2 to 6.
     */
    public int checkState;
    public ArrayList<CacheEntry> children;
    public boolean checkable;
    public boolean expanded;
    /**
     * Controls whether the divider below this row is shown.
     */
    public boolean flagged;
    public IExpandableParent parent;
    public String path;
    public String title3;
    public long size;
    public int type = 8;
    public ArrayList<SubItem> subItems;
    /**
     * CacheEntry does not override equals, so membership is by object identity. The set is rebuilt
     * from each entry's flag on every bind of a type 1 row.
     */
    public Set<CacheEntry> selectedEntries;
    public String packageName;

    /**
     * Creates a type 0 row for an app, with an id like "type_0_pkg_" followed by the package name.
     */
    public SubItem(String packageName) {
        checkable = true;
        children = new ArrayList<>();
        selectedEntries = new HashSet<>();
        type = 0;
        expanded = false;
        subItems = new ArrayList<>();
        this.packageName = packageName;
        this.id = new StringBuilder().append("type_").append(type).append("_pkg_").append(this.packageName).toString();
    }

    /**
     * Leaves the id unset and packageName null until the caller fills them in and calls updateTag.
     */
    public SubItem(int typeN) {
        checkable = true;
        children = new ArrayList<>();
        selectedEntries = new HashSet<>();
        type = typeN;
        expanded = false;
        subItems = new ArrayList<>();
    }

    /**
     * For type 1, package p and title "Cache" the id is "type_1_pkg_p_name_Cache"; null fields
     * appear as the text "null".
     */
    public final void updateTag() {
        this.id = new StringBuilder().append("type_").append(type).append("_pkg_").append(packageName).append("_name_").append(title3).toString();
    }

    @Override
    public final IExpandableParent getParent() {
        return parent;
    }

    @Override
    public final void setParent(IExpandableParent expandableParent) {
        this.parent = expandableParent;
    }

    @Override
    public final int getLayoutRes() {
        return com.drarilia.avsantivirus.R.layout.junk_item_junk;
    }

    /**
     * The title is lowercased and trimmed but the query is not, so a query of "Cache" never
     * matches while "cache" does.
     */
    @Override
    public final boolean matchesQuery(String str) {
        return getTitle() != null && getTitle().toLowerCase().trim().contains(str);
    }

    /**
     * A row whose title3 equals the localized show more string compares greater than any other
     * row, so it sorts last. Other rows order by ascending size: 10 bytes against 20 bytes gives
     * -1.
     */
    @Override
    public final int compareTo(Object obj) {
        SubItem subItem = (SubItem) obj;
        String string = MyApplication.getInstance().getString(R.string.junk_clean_java_dialog_msg_item_showmore);
        if (title3 == null || !title3.equals(string)) {
            if (subItem.title3 == null || !subItem.title3.equals(string)) {
                if (size > subItem.size) {
                    return 1;
                }
                return size < subItem.size ? -1 : 0;
            }
            return -1;
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return new ItemViewHolder(view, adapter);
    }

    @Override
    public final void bindViewHolder(final ItemAdapter itemAdapter, RecyclerView.ViewHolder basicItemViewHolder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) basicItemViewHolder;

        Activity foundActivity;
        Context context = viewHolder.titleView.getContext();

        // unwrap the context until the hosting activity is found
        while (true) {
            // activity ends up null when the chain holds no Activity, and it is then passed to the
            // formatter, the drawable lookups and the inflater below.
            if (!(context instanceof ContextWrapper)) {
                foundActivity = null;
                break;
            }
            if (context instanceof Activity) {
                foundActivity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        final Activity activity = foundActivity;

        viewHolder.titleView.setText(title3);
        viewHolder.subtitleView.setText(Formatter.formatShortFileSize(activity, size));

        switch (checkState) {
            case 0: // all selected
            {
                viewHolder.iconView.setImageResource(R.drawable.junk_imte_uncheck);
            }
            break;
            case 1: // none selected
            {
                viewHolder.iconView.setImageResource(R.drawable.junk_imte_clean_b);
            }
            break;
            case 2: // partly selected
            {
                viewHolder.iconView.setImageResource(R.drawable.junk_imte_check_n);
            }
            break;
        }

        // Set to the adapter position, not to the row type.
        viewHolder.itemType = position;

        // Types 0, 1 and 3 show the app's own icon from packageName. Types 4 and 5 and any
        // unlisted type show the cache icon, type 6 the office icon and type 2 the process icon.
        if (type == 0 || type == 3 || type == 1) {
            Drawable appIcon = LauncherAppUtils.getAppIcon(packageName);
            viewHolder.arrowView.setImageDrawable(appIcon);
        } else {
            if (type == 5 || type == 4) {
                viewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.junk_caches_icon));
            } else if (type == 6) {
                viewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.junk_office_icon));
            } else if (type == 2) {
                viewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.junk_process_icon));
            } else {
                viewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.junk_caches_icon));
            }
        }

        if (flagged) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        // The toggle uses the same 0 to 1, 1 to 0 and 2 to 0 cycle as the header.
        viewHolder.rightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                switch (checkState) {
                    case 0:
                    {
                        checkState = 1;
                        viewHolder.iconView.setImageResource(R.drawable.junk_imte_clean_b);
                    }
                    break;
                    case 1:
                    {
                        checkState = 0;
                        viewHolder.iconView.setImageResource(R.drawable.junk_imte_uncheck);
                    }
                    break;
                    case 2:
                    {
                        checkState = 0;
                        viewHolder.iconView.setImageResource(R.drawable.junk_imte_uncheck);
                    }
                    break;
                }

                // For type 1 the new state is pushed to every child. For example, three children
                // in state 2 become state 0 with all three selected and selectedEntries holding
                // three items.
                if (type == 1) {
                    boolean selectAll = checkState == 0 ? true : false;

                    if (selectAll) {
                        selectedEntries.addAll(children);

                        for (CacheEntry cacheEntry : children) {
                            cacheEntry.selected = true;
                        }
                    } else {
                        selectedEntries.clear();

                        for (CacheEntry cacheEntry : children) {
                            cacheEntry.selected = false;
                        }
                    }
                }

                // The listener receives this row's type, not its position.
                if (itemAdapter instanceof JunkAdapter) {
                    ((JunkAdapter) itemAdapter).checkListener.onItemCheckChanged(type);
                }
            }
        });

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view5) {
                // Only type 1 rows expand; tapping shows or hides the panel that holds the
                // per-file lines.
                if (type == 1) {
                    if (viewHolder.leftPanel.getVisibility() == View.VISIBLE) {
                        viewHolder.leftPanel.setVisibility(View.GONE);
                    } else {
                        viewHolder.leftPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        if (type == 1) {

            // The panel is cleared and refilled on every bind, so a recycled holder never keeps
            // another row's child lines.
            viewHolder.leftPanel.removeAllViews();

            for (int i = 0; i < children.size(); i++) {
                final CacheEntry entry = children.get(i);

                View view = LayoutInflater.from(activity).inflate(R.layout.junk_item_junk_sub_item_text, null);
                final TextView nameView = view.findViewById(R.id.desc);
                final TextView sizeView = view.findViewById(R.id.junk_sub_size);
                LinearLayout nameArea = view.findViewById(R.id.name_area);
                final ImageView checkIcon = view.findViewById(R.id.check);
                LinearLayout checkArea = view.findViewById(R.id.check_area);

                nameView.setText(entry.name);

                final String s = Formatter.formatShortFileSize(activity, entry.size);
                sizeView.setText(s);

                checkIcon.setSelected(entry.selected);

                // Keeps selectedEntries in step with the flags, so the count comparisons in the
                // toggles below match the children.
                if (entry.selected) {
                    selectedEntries.add(entry);
                } else {
                    selectedEntries.remove(entry);
                }

                // Opens a detail dialog with the file's name, a localized label, its formatted
                // size and its path; tapping outside closes it.
                nameArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        String title = MyApplication.getInstance().getResources().getString(R.string.junk_cleaner_case_file);
                        DetailDialog detailDialog = new DetailDialog(activity, entry.name, title, s, entry.path);

                        detailDialog.setCanceledOnTouchOutside(true);
                        detailDialog.show();
                    }
                });

                // Toggles one file, then derives the row state from the selected count. With 4
                // children, 4 selected gives 0, 0 selected gives 1 with the junk_item_none icon,
                // and anything in between gives 2.
                checkArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (checkIcon.isSelected()) {
                            checkIcon.setSelected(false);
                            entry.selected = false;

                            // The hosting activity must be a JunkScanSDKActivity, or this cast
                            // throws. Unchecking always refreshes the totals here, and again in
                            // the none and partly branches.
                            JunkScanSDKActivity junkSdkActivity = (JunkScanSDKActivity) activity;
                            junkSdkActivity.updateTotals();

                            selectedEntries.remove(entry);

                            new StringBuilder().append(selectedEntries.size()).append("|||||");

                            if (selectedEntries.size() == children.size()) {
                                checkState = 0;
                                viewHolder.iconView.setImageResource(R.drawable.junk_imte_uncheck);
                            } else if (selectedEntries.size() == 0) {
                                checkState = 1;
                                viewHolder.iconView.setImageResource(R.drawable.junk_item_none);

                                JunkScanSDKActivity junkScanSDKActivity = (JunkScanSDKActivity) activity;
                                junkScanSDKActivity.updateTotals();
                            } else {
                                checkState = 2;
                                viewHolder.iconView.setImageResource(R.drawable.junk_imte_check_n);

                                JunkScanSDKActivity junkScanSDKActivity = (JunkScanSDKActivity) activity;
                                junkScanSDKActivity.updateTotals();
                            }

                            if (itemAdapter instanceof JunkAdapter) {
                                ((JunkAdapter) itemAdapter).checkListener.onItemCheckChanged(type);
                            }
                        } else {
                            // When checking, the totals refresh only in the none and partly
                            // branches, so reaching all selected does not call updateTotals.
                            checkIcon.setSelected(true);
                            entry.selected = true;
                            selectedEntries.add(entry);

                            new StringBuilder().append(selectedEntries.size()).append("》》》》");

                            if (selectedEntries.size() == children.size()) {
                                checkState = 0;
                                viewHolder.iconView.setImageResource(R.drawable.junk_imte_uncheck);
                            } else if (selectedEntries.size() == 0) {
                                checkState = 1;
                                viewHolder.iconView.setImageResource(R.drawable.junk_item_none);

                                JunkScanSDKActivity junkScanSDKActivity = (JunkScanSDKActivity) activity;
                                junkScanSDKActivity.updateTotals();
                            } else {
                                checkState = 2;
                                viewHolder.iconView.setImageResource(R.drawable.junk_imte_check_n);

                                JunkScanSDKActivity junkScanSDKActivity = (JunkScanSDKActivity) activity;
                                junkScanSDKActivity.updateTotals();
                            }

                            if (itemAdapter instanceof JunkAdapter) {
                                ((JunkAdapter) itemAdapter).checkListener.onItemCheckChanged(type);
                            }
                        }
                    }
                });

                viewHolder.leftPanel.addView(view);
            }
        } else {
            // Non-type-1 rows keep no selection set and no child lines.
            selectedEntries.clear();
            viewHolder.leftPanel.removeAllViews();
        }
    }

    @Override
    public final String toString() {
        return "SubItem[" + super.toString() + "]";
    }
}
