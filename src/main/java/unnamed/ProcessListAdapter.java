/*
 * Lists running app processes with an icon, a name, a memory size and a selector that toggles
 * whether each process is marked killable. The caller fills the public items list and may set a
 * listener. A tap flips the record's killable flag in place and reports the prior value, so the
 * caller can act on the changed list.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.boost.bean.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Related process list adapter
 */
public final class ProcessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public List<AppProcessInfo> items = new ArrayList<>();
    public ProcessCheckListener listener;

    public interface ProcessCheckListener {
        void onProcessChecked(AppProcessInfo info, boolean wasKillable);
    }

    public ProcessListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View item = View.inflate(context, R.layout.item_boost_process, null);
        return new ProcessViewHolder(item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        viewHolder.itemView.setTag(i);
        final ProcessViewHolder holder = (ProcessViewHolder) viewHolder;
        final AppProcessInfo info = this.items.get(i);
        // Rows whose record is selected hide all their content, leaving an empty row.
        if (info.selected) {
            holder.nameView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(0);
            holder.checkView.setVisibility(0);
            holder.sizeView.setVisibility(0);
            holder.nameView.setVisibility(0);
            // The icon is looked up by processName as a package name, falling back to the default
            // icon when no package matches.
            Drawable appIcon = LauncherAppUtils.getAppIcon(info.processName);
            holder.iconView.setImageDrawable(appIcon);
            holder.nameView.setText(info.appName);
            if (info.killable) {
                holder.checkView.setSelected(true);
            } else {
                holder.checkView.setSelected(false);
            }

            // Memory is shown in the largest unit below 1024, without a trailing ".0"
            TextView textView = holder.sizeView;
            // Worked example: memory 5242880 gives kb 5120 and mb 5.0, formatted "5.0" then
            // trimmed to "5MB"; 1572864 gives mb 1.5 and "1.5MB"; 512000 gives kb 500.0 and
            // "500KB".
            float kb = 1.0f * ((float) info.memory) / 1024.0f;
            float mb = kb / 1024.0f;
            float gb = mb / 1024.0f;
            String value = "0";
            String unit = "MB";
            // A negative size keeps the default value and shows "0KB".
            if (kb < 0.0f) {
                unit = "KB";
            } else if (kb < 1024.0f) {
                value = String.format("%.1f", new Object[]{Float.valueOf(kb)});
                unit = "KB";
            } else if (mb < 1024.0f) {
                value = String.format("%.1f", new Object[]{Float.valueOf(mb)});
            } else if (gb < 1024.0f) {
                value = String.format("%.1f", new Object[]{Float.valueOf(gb)});
                unit = "GB";
            }
            // Only a trailing zero triggers the trim, which removes the ".0" so whole numbers
            // print without a decimal.
            textView.setText((value.endsWith("0") ? value.replace(".0", "") : value) + unit);
            // The listener is attached only for visible rows and reads the record captured at bind
            // time.
            holder.container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    boolean wasKillable = info.killable;
                    // The selector's state and the record's flag are flipped together so the row
                    // stays consistent on rebind.
                    holder.checkView.setSelected(!wasKillable);
                    AppProcessInfo appProcessInfo = info;
                    appProcessInfo.killable = !appProcessInfo.killable;
                    if (ProcessListAdapter.this.listener != null) {
                        // The listener receives the value from before the toggle.
                        ProcessListAdapter.this.listener.onProcessChecked(info, wasKillable);
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Looks up the row's views once by id so binding needs no repeated searches.
     */
    static final class ProcessViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        View divider;
        ImageView iconView;
        ImageView checkView;
        TextView nameView;
        TextView sizeView;

        public ProcessViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.llItemProcess);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.checkView = (ImageView) view.findViewById(R.id.ivSelector);
            this.nameView = (TextView) view.findViewById(R.id.tvProcessName);
            this.sizeView = (TextView) view.findViewById(R.id.tvMemSize);
            this.divider = view.findViewById(R.id.divider);
        }
    }
}
