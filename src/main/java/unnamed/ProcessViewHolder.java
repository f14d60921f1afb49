/*
 * Holds the views of one process-list row, inflated from boost_memory_layout_process_list_item. It
 * offers two presets for the row's five usage bars, which ProcessAdapter2 calls for low and high
 * cpuUsage values.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.base.MyApplication;

public final class ProcessViewHolder extends BaseViewHolder {
    /**
     * These initializers run after the BaseViewHolder constructor returns, so itemView already
     * holds the inflated row when the lookups happen. Each lookup is done once per holder, not on
     * every bind.
     */
    ImageView icon = (ImageView) itemView.findViewById(R.id.selected_app_icon);
    ImageView selectBox = (ImageView) itemView.findViewById(R.id.select_box);
    TextView nameText = (TextView) itemView.findViewById(R.id.selected_app_name);
    LinearLayout clickArea = (LinearLayout) itemView.findViewById(R.id.select_area);
    View bar1 = itemView.findViewById(R.id.bar1);
    View bar2 = itemView.findViewById(R.id.bar2);
    View bar3 = itemView.findViewById(R.id.bar3);
    View bar4 = itemView.findViewById(R.id.bar4);
    View bar5 = itemView.findViewById(R.id.bar5);

    public ProcessViewHolder(ViewGroup parent) {
        super(parent, R.layout.boost_memory_layout_process_list_item);
    }

    /**
     * Low preset: only bar1 gets the inactive dot colour, and bars 2 to 5 get the active end
     * colour. ProcessAdapter2 uses it for cpuUsage 0 and 1.
     */
    final void setLowLevel() {
        bar1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_inactive));
        bar2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
        bar3.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
        bar4.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
        bar5.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_dot_active_end));
    }

    /**
     * High preset: all five bars get line_fill_end. ProcessAdapter2 uses it for cpuUsage of 5 or
     * more.
     */
    final void setHighLevel() {
        bar1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
        bar2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
        bar3.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
        bar4.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
        bar5.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.desklock_ycling_banner_line_fill_end));
    }
}
