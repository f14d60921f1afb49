/*
 * Shows a list of apps, each with an icon, a name and a check icon, and lets a tap on a row move
 * its package into or out of the notification ignore store. Rows come from a caller-supplied
 * AppInfo4 list, and the adapter flips each item's selected flag in place, so the list and the
 * store change together. The check icon's selected state is always the opposite of the item's
 * selected flag. A selected value of true means the package has been added to the ignore store.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class AppListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<AppInfo4> apps;
    private Context context;
    private final NotificationIgnoreStore ignoreList;

    public AppListAdapter2(Context context, List<AppInfo4> apps) {
        this.context = context;
        this.apps = apps;
        // Getting the store here makes it load the saved ignore set before any tap calls the
        // static add and remove methods, which work on that set.
        this.ignoreList = NotificationIgnoreStore.getInstance(context.getApplicationContext());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // The row is inflated with a null parent, so the layout params on its XML root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_notification_app, (ViewGroup)null);
        return new AppViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AppViewHolder viewHolder = (AppViewHolder)holder;
        Drawable icon = PackageUtil.getAppIcon(((AppInfo4)this.apps.get(position)).packageName);
        viewHolder.iconView.setImageDrawable(icon);
        viewHolder.nameView.setText(((AppInfo4)this.apps.get(position)).appName);
        if(((AppInfo4)this.apps.get(position)).selected) {
            viewHolder.checkView.setSelected(false);
        } else {
            viewHolder.checkView.setSelected(true);
        }

        viewHolder.checkView.setTag(((AppInfo4)this.apps.get(position)).packageName);
        // The listener reads the item at the position captured at bind time. It flips the item's
        // flag, updates the check icon and saves the change through the store.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(((AppInfo4)AppListAdapter2.this.apps.get(position)).selected) {
                    viewHolder.checkView.setSelected(true);
                    NotificationIgnoreStore.removeIgnored(((AppInfo4)AppListAdapter2.this.apps.get(position)).packageName);
                    ((AppInfo4)AppListAdapter2.this.apps.get(position)).selected = false;
                } else {
                    viewHolder.checkView.setSelected(false);
                    NotificationIgnoreStore.addIgnored(((AppInfo4)AppListAdapter2.this.apps.get(position)).packageName);
                    ((AppInfo4)AppListAdapter2.this.apps.get(position)).selected = true;
                }

            }
        });
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.apps == null?0:this.apps.size();
    }

    static final class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView checkView;
        public LinearLayout container;

        public AppViewHolder(View v) {
            super(v);
            this.iconView = (ImageView)v.findViewById(R.id.row_app_icon);
            this.nameView = (TextView)v.findViewById(R.id.row_app_name);
            this.checkView = (ImageView)v.findViewById(R.id.row_check);
            this.container = (LinearLayout)v.findViewById(R.id.item_container);
        }
    }
}
