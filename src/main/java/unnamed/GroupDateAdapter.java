/*
 * Feeds a RecyclerView with one row per entry in the static list DuplicateManager.groups, reading
 * that list on every count and bind rather than keeping its own copy. Each inflated row holds a
 * LegacyPhotoGrid and a time label. Binding passes the row position to the grid, which looks up
 * the same group itself, and labels the row with the first photo's dateAdded, formatted as local
 * date and time.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GroupDateAdapter extends RecyclerView.Adapter {

    private Context context;

    public GroupDateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {

        View localView = LayoutInflater.from(context).inflate(R.layout.adapter_group_date, paramViewGroup, false);

        return new GroupViewHolder(localView);
    }

    @Override
    public final int getItemCount() {
        return DuplicateManager.groups.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.grid.setPosition(position);
        TextView dateText = groupViewHolder.dateText;
        // get(0) needs every group to hold at least one photo, or binding throws.
        String dateAdded = DuplicateManager.groups.get(position).photos.get(0).dateAdded;
        // dateAdded is read as whole seconds and scaled to milliseconds, e.g. "1600000000" becomes
        // 1600000000000; strings of 18 or more characters fall back to 0, the epoch, and a
        // non-numeric string throws NumberFormatException.
        long millis = dateAdded.length() < 18 ? Long.parseLong(dateAdded) * 1000 : 0;
        dateText.setText(new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(new Date(millis)));
    }


    /**
     * Looks up the grid and the time label once per inflated row so later binds reuse them.
     */
    public final class GroupViewHolder extends RecyclerView.ViewHolder {


        LegacyPhotoGrid grid;

        TextView dateText;

        GroupViewHolder(View itemView) {

            super(itemView);
            grid = itemView.findViewById(R.id.photo_scroll_layout);
            dateText = itemView.findViewById(R.id.time);
        }
    }
}
