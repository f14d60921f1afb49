/*
 * Lists ignored apps with an icon, a label and a button that takes the app back off the ignore
 * list. The adapter keeps the caller's list by reference and shrinks it in place on each tap. The
 * package is then removed from the stored set, so getLaunchableApps can list it again.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.junk.view.CustomFontTextView;

import java.util.List;

public final class RestoreAppAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<LauncherApp> items;
    private IgnoreListManager ignoreManager;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final LauncherApp appInfo = items.get(position);
        holder.icon.setImageDrawable(PackageUtil.getAppIcon(appInfo.packageName));
        holder.label.setText(appInfo.label);
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Removes the row at the position captured at bind time, redraws all rows, then
                // persists the change.
                items.remove(position);
                RestoreAppAdapter.this.notifyDataSetChanged();
                IgnoreListManager.removeIgnoredPackage(appInfo.packageName);
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // Inflated without a parent, as in the ignore list adapter.
        return new ItemViewHolder(View.inflate(context, R.layout.item_restore_app, null));
    }

    public RestoreAppAdapter(Context context, List<LauncherApp> list) {
        this.context = context;
        items = list;
        // Obtaining the instance loads the stored set that removeIgnoredPackage later edits and
        // saves.
        ignoreManager = IgnoreListManager.getInstance();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public CustomFontTextView removeButton;

        public ItemViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.label = (TextView) view.findViewById(R.id.app_name);
            this.removeButton = (CustomFontTextView) view.findViewById(R.id.action_btn);
        }
    }
}
