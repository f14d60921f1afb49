/*
 * Shows launchable apps in a RecyclerView, each row with an icon, a label and an action button
 * that moves the app onto the ignore list. The adapter keeps the caller's list by reference and
 * shrinks it in place on each tap. The tapped package is then stored through IgnoreListManager,
 * and getLaunchableApps filters that stored set out later.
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

public final class IgnoreAppAdapter extends RecyclerView.Adapter {
    private Context context;
    List<LauncherApp> items;
    private IgnoreListManager ignoreListManager;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final LauncherApp appInfo = items.get(position);
        StringBuilder sb = new StringBuilder();
        sb.append(appInfo.packageName).append(";;;").append(appInfo.label);
        itemViewHolder.icon.setImageDrawable(PackageUtil.getAppIcon(appInfo.packageName));
        itemViewHolder.label.setText(appInfo.label);
        // The handler captures the bound position and app, removes that index, redraws every row,
        // then persists the package. Any exception is logged, and a failure inside the logger is
        // swallowed so the tap cannot crash the app.
        itemViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    items.remove(position);
                    IgnoreAppAdapter.this.notifyDataSetChanged();
                    IgnoreListManager.addIgnoredPackage(appInfo.packageName);
                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception e2) {
                    }
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // Inflating with no parent means layout attributes on the row's root element are not
        // applied.
        return new ItemViewHolder(View.inflate(this.context, R.layout.item_ignore_app, null));
    }

    public IgnoreAppAdapter(Context context, List<LauncherApp> list) {
        this.context = context;
        this.items = list;
        // Called for its side effect: the IgnoreListManager constructor loads the stored set that
        // the static add call later changes.
        this.ignoreListManager = IgnoreListManager.getInstance();
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public CustomFontTextView addButton;
        public ImageView icon;
        public TextView label;

        public ItemViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.label = (TextView) view.findViewById(R.id.app_name);
            this.addButton = (CustomFontTextView) view.findViewById(R.id.action_btn);
        }
    }
}
