/*
 * Shows AppProcessInfo entries in a RecyclerView, one ProcessViewHolder row per item, with the app
 * icon, the name, a selection box and five coloured bars. Selection lives in each item's checked
 * flag, which the row's click area flips, so the choice survives view recycling and can be read
 * back from items. The bar colours come from cpuUsage: 0 and 1 show the low preset, 2 to 4 show
 * stepped levels, and 5 or more shows the high preset.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.boost.bean.AppProcessInfo;

import java.util.List;

/**
 * Lists running processes with a selection toggle and a five-bar usage indicator.
 */
public final class ProcessAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The field holds the caller's own list, not a copy, so the adapter and caller share it. Both
     * binding and getItemCount read it live, so changes show after the adapter is notified.
     */
    public List<AppProcessInfo> items;
    private Context context;

    public ProcessAdapter2(List<AppProcessInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        // Every view type gets the same holder, which inflates its own row layout against parent.
        return new ProcessViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProcessViewHolder processViewHolder = (ProcessViewHolder) holder;

        // The tag records the position at bind time and is not refreshed if items move without a
        // rebind.
        processViewHolder.itemView.setTag(position);

        final AppProcessInfo info = items.get(position);
        Drawable drawable = LauncherAppUtils.getAppIcon(info.processName);
        processViewHolder.icon.setImageDrawable(drawable);
        processViewHolder.nameText.setText(info.appName);

        // The box always shows the stored flag, so a recycled holder does not keep the previous
        // row's selection.
        boolean willKill = info.checked;

        processViewHolder.selectBox.setSelected(willKill);

        // Each bind replaces the old listener with one that captures this position's info and
        // holder. It flips the model flag and the box together so the two stay in step.
        processViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (info.checked) {
                    info.checked = false;
                    processViewHolder.selectBox.setSelected(false);
                } else {
                    info.checked = true;
                    processViewHolder.selectBox.setSelected(true);
                }
            }
        });

        // Levels 2 to 4 colour the bars one by one. For example, 3 paints bars 1 to 3 with
        // dot_active_start and bars 4 and 5 with dot_active_end. Level 4 paints bars 1 to 4 with
        // line_fill_end and only bar 5 with dot_active_end.
        switch (info.cpuUsage) {
        case 0:
            processViewHolder.setLowLevel();
            break;
        case 1:
            processViewHolder.setLowLevel();
            break;
        case 2:
            processViewHolder.bar1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_start));
            processViewHolder.bar2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_start));
            processViewHolder.bar3.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
            processViewHolder.bar4.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
            processViewHolder.bar5.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
            break;
        case 3:
            processViewHolder.bar1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_start));
            processViewHolder.bar2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_start));
            processViewHolder.bar3.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_start));
            processViewHolder.bar4.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
            processViewHolder.bar5.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
            break;
        case 4:
            processViewHolder.bar1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
            processViewHolder.bar2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
            processViewHolder.bar3.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
            processViewHolder.bar4.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
            processViewHolder.bar5.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
            break;
        case 5:
            processViewHolder.setHighLevel();
            break;
        // Values above 5 land here and are handled by the check below. Negative values set no
        // colours, so the bars keep whatever this holder showed for its previous row.
        default:
            break;
        }
        if (info.cpuUsage > 5) {
            processViewHolder.setHighLevel();
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
