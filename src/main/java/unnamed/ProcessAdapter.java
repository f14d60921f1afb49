/*
 * RecyclerView adapter that shows one item_process row per ItemInfo. onBindViewHolder maps the
 * fields as follows: title drives the app icon lookup, description the name, path the percent text
 * with "%" appended, type the progress bar value, and enabled the selected state of the check
 * icon. Tapping a row's container flips enabled on that ItemInfo and refreshes the icon, unless
 * ClickThrottle reports the tap as a duplicate.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.drarilia.avsantivirus.R;

/**
 * 进程Adapter
 *
 */
public final class ProcessAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this list with the caller's list by reference, so toggling a row
     * writes into the caller's ItemInfo objects.
     */
    public ArrayList<ItemInfo> items = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The row view is tagged with its adapter position as an Integer.
        viewHolder.itemView.setTag(Integer.valueOf(position));

        final ItemInfo item = items.get(position);
        viewHolder.icon.setImageDrawable(LauncherAppUtils.getAppIcon(item.title));
        viewHolder.nameText.setText(item.description);
        viewHolder.percentText.setText(item.path + "%");
        new StringBuilder().append(item.type);
        viewHolder.progressBar.setProgress(item.type);
        viewHolder.checkBox.setSelected(item.enabled);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // The throttle is keyed by the container's view id, which is the same for every
                // row inflated from item_process.
                if (!ClickThrottle.isDuplicate(paramView.getId())) {
                    // item is captured per bind, so the listener always flips the ItemInfo
                    // currently bound to this holder.
                    boolean state = item.enabled;
                    item.enabled = !state;
                    viewHolder.checkBox.setSelected(item.enabled);
                }
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 这里定制列表项的样式
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_process, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public ProcessAdapter(Context context, ArrayList<ItemInfo> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row's child views once, when the holder is created, so binding only sets
     * values.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView percentText;
        ImageView icon;
        LinearLayout container;
        ProgressBar progressBar;
        ImageView checkBox;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.image);
            nameText = (TextView) view.findViewById(R.id.app);
            percentText = (TextView) view.findViewById(R.id.percent);
            checkBox = (ImageView) view.findViewById(R.id.icon_check);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            container = (LinearLayout) view.findViewById(R.id.item_container);
        }
    }

}
