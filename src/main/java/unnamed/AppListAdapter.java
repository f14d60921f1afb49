/*
 * Shows the app lock's rows from the public items list, which the adapter never fills itself. A
 * row tap flips that app's lock in the item, in LockManager and on the lock icon, then tells the
 * optional listener the new state; selectedPackages reads the same list to report which apps are
 * locked.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.applock.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app lock's list: one row per app with its icon, its name and its lock. A tap on a row locks
 * or unlocks that app.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final Context context;
    public final List<CommLockInfo> items = new ArrayList<>();
    public OnLockChangedListener onLockChangedListener;
    /** The packages of the rows that are marked locked now. */
    public final Iterable<String> selectedPackages = new Iterable<String>() {
        // Each call to iterator() builds a fresh snapshot of the locked packages, so a loop sees
        // the state at its start; with five rows of which two are locked it yields those two
        // packages.
        @Override
        public Iterator<String> iterator() {
            List<String> packages = new ArrayList<>();
            for (CommLockInfo item : items) {
                if (item.isHasLock()) {
                    packages.add(item.getPackageName());
                }
            }
            return packages.iterator();
        }
    };

    public interface OnLockChangedListener {
        void onLockChanged(boolean isLocked);
    }

    public AppListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_applock_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CommLockInfo item = items.get(position);
        holder.name.setText(item.getAppName());
        try {
            // An app that is no longer installed throws NameNotFoundException and gets the
            // platform's default app icon.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        holder.lock.setSelected(item.isHasLock());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured item is the row's model object, so the toggle stays in items and is
                // seen by selectedPackages and later binds.
                item.setHasLock(!item.isHasLock());
                // LockManager gets the new state right after the in-memory flip, keeping both in
                // step; the icon's selected state then mirrors it for the drawable.
                LockManager.setLocked(item.getPackageName(), item.isHasLock());
                holder.lock.setSelected(item.isHasLock());
                if (onLockChangedListener != null) {
                    onLockChangedListener.onLockChanged(item.isHasLock());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView lock;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.applock_item_icon);
            name = (TextView) itemView.findViewById(R.id.applock_item_name);
            lock = (ImageView) itemView.findViewById(R.id.applock_item_lock);
        }
    }
}
