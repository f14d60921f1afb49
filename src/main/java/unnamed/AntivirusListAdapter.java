/*
 * Binds AntivirusBean rows into two layouts chosen by the bean's type. App rows carry a checkbox
 * and a row click, and both are reported through optional public listeners that receive the
 * adapter position at the time of the event. Summary rows show an image, two texts and an optional
 * top view.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.bean.AntivirusBean;

import java.util.ArrayList;

/**
 * Rows of the scan result list: the summary rows (type OTHER) and one selectable row per flagged
 * app (type VIRUS).
 */
public final class AntivirusListAdapter extends RecyclerView.Adapter<AntivirusListAdapter.Holder> {
    private final Context context;
    private final ArrayList<AntivirusBean> items;
    /**
     * Both listeners may stay null; each callback checks before calling.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemSelectedListener onItemSelectedListener;

    public AntivirusListAdapter(Context context, ArrayList<AntivirusBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type doubles as the view type, so onCreateViewHolder gets AntivirusBean.VIRUS
        // for app rows and any other value for summary rows.
        return items.get(position).getType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == AntivirusBean.VIRUS ? R.layout.item_antivirus_app : R.layout.item_antivirus_summary;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AntivirusBean bean = items.get(position);
        if (bean.getType() == AntivirusBean.VIRUS) {
            holder.image.setImageDrawable(PackageUtil.getAppIcon(bean.getPackageName()));
            holder.up.setText(bean.getAppName());
            holder.down.setText(bean.getStatusDetail());
            holder.check.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked so that restoring a recycled row's
            // state neither writes into the previously bound bean nor fires onItemSelected.
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setChecked(bean.isSelected());
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setSelected(isChecked);
                    if (onItemSelectedListener != null) {
                        // The position is read when the event fires, since the bound position can
                        // shift; RecyclerView gives NO_POSITION (-1) if the row is no longer
                        // bound.
                        onItemSelectedListener.onItemSelected(holder.getAdapterPosition(), isChecked);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            // Summary rows leave the checkbox alone: their layout has no item_check, so check is
            // null here.
            holder.image.setImageResource(bean.getImage());
            holder.image.setBackgroundResource(bean.getBackgroudn());
            holder.up.setText(bean.getUp());
            holder.up.setTextColor(context.getResources().getColor(bean.isHasVirus() ? R.color.antivirus_threat : R.color.antivirus_text_light));
            holder.down.setText(bean.getDown());
            // The top view exists only in the summary layout and is shown only when hasTop is set.
            holder.top.setVisibility(bean.isHasTop() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView up;
        TextView down;
        CheckBox check;
        View top;

        Holder(View view) {
            super(view);
            // The layout is recognised by its views: an item_check means the app row layout, whose
            // ids differ from the summary layout's; top stays null for app rows.
            check = (CheckBox) view.findViewById(R.id.item_check);
            if (check != null) {
                image = (ImageView) view.findViewById(R.id.item_icon);
                up = (TextView) view.findViewById(R.id.item_name);
                down = (TextView) view.findViewById(R.id.item_status);
            } else {
                image = (ImageView) view.findViewById(R.id.item_image);
                up = (TextView) view.findViewById(R.id.item_up);
                down = (TextView) view.findViewById(R.id.item_down);
                top = view.findViewById(R.id.item_top);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, boolean selected);
    }
}
