/*
 * Binds a list of AppInfo2 records to rows inflated from item_app_uninstall. Each row shows the
 * label, a size from SizeFormatter2 with the last update date, the score in whole minutes, and the
 * selected flag on the check box. A click does not change the selection itself. It reports the
 * row's current position to toggleListener, which the owner assigns directly, and leaves any
 * change to app.selected and the redraw to that owner.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import java.util.List;
import java.util.Locale;

/**
 * The app manager's list: icon, name, size, date and use of each app, and its check box. A tap on
 * a row hands its position to the toggle listener.
 */
public final class AppUninstallAdapter extends RecyclerView.Adapter<AppUninstallAdapter.Holder> {

    public interface OnItemToggleListener {
        void onItemToggle(int position);
    }

    private final Context context;
    private List<AppInfo2> items;
    public OnItemToggleListener toggleListener;

    public AppUninstallAdapter(Context context, List<AppInfo2> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<AppInfo2> items) {
        this.items = items;
        // The list reference is replaced outright and every row is redrawn, since the adapter
        // computes no differences.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_uninstall, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AppInfo2 app = items.get(position);
        holder.name.setText(app.appName);
        FormattedSize size = SizeFormatter2.format(context, app.apkSize);
        holder.details.setText(size.value + size.unit + "  " + app.lastUpdateDate);
        // "%.0f" rounds to a whole number, so 12.6 shows "13 min", and Locale.US keeps ASCII
        // digits whatever the device locale.
        holder.score.setText(String.format(Locale.US, "%.0f min", app.score));
        holder.check.setChecked(app.selected);
        try {
            // The icon is looked up on every bind. A package uninstalled since the list was built
            // throws NameNotFoundException, and the platform's default app icon is shown instead.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows move. It can be NO_POSITION (-1) while a layout
                    // is pending, and the listener receives that value unchanged.
                    toggleListener.onItemToggle(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null, because the constructor and setItems store whatever they are
        // given.
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, details, score;
        final CheckBox check;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
            details = view.findViewById(R.id.app_details);
            score = view.findViewById(R.id.app_score);
            check = view.findViewById(R.id.app_check);
        }
    }
}
