/*
 * Binds each ignored AntivirusBean to a row showing its app icon, app name and virus name. Taps on
 * the remove button and on the row are reported as positions to two optional listeners. The data
 * list is public and read at each count and bind, so a caller that drops an entry on onRemove must
 * also change the list and notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.bean.AntivirusBean;

import java.util.ArrayList;

/**
 * Rows of the antivirus ignore list: an ignored app with its virus name and a remove button.
 */
public final class IgnoreListAdapter extends RecyclerView.Adapter<IgnoreListAdapter.Holder> {
    private final Context context;
    public ArrayList<AntivirusBean> dataList;
    /**
     * Both listeners may stay null; they are checked at tap time, so they can be set after the
     * rows are bound.
     */
    public OnRemoveListener onRemoveListener;
    public OnItemClickListener onItemClickListener;

    public IgnoreListAdapter(Context context, ArrayList<AntivirusBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_antivirus_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AntivirusBean bean = dataList.get(position);
        holder.icon.setImageDrawable(PackageUtil.getAppIcon(bean.getPackageName()));
        holder.name.setText(bean.getAppName());
        holder.status.setText(bean.getVirusName());
        // Set on every bind, so a recycled row of this layout always shows the remove button.
        holder.remove.setVisibility(View.VISIBLE);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveListener != null) {
                    // The position is read when tapped, so it gives the row's place after earlier
                    // removals; it is -1 if the row is already leaving.
                    onRemoveListener.onRemove(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Same null check and tap-time position as the remove button, for a tap
                    // anywhere else on the row.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView status;
        final View remove;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_icon);
            name = (TextView) view.findViewById(R.id.item_name);
            status = (TextView) view.findViewById(R.id.item_status);
            remove = view.findViewById(R.id.item_remove);
        }
    }

    public interface OnRemoveListener {
        void onRemove(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
