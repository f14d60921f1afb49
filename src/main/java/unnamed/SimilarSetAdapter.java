/*
 * Feeds a RecyclerView with one row per GroupModel in its list; each row holds a PhotoGrid and a
 * time label. Binding hands the group object itself to the grid, which builds its cells from it,
 * and labels the row with the first photo's dateAdded formatted as local date and time. setItems
 * replaces the list and redraws every row.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SimilarSetAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Holds the caller's list, not a copy, so outside changes show up after the next notify.
     */
    private List<GroupModel> items = new ArrayList<>();


    public SimilarSetAdapter(Context context, List<GroupModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SetViewHolder ho = (SetViewHolder) holder;
        ho.grid.setPosition(items.get(position));
        TextView dateText = ho.dateText;
        String dateAdded;

        // get(0) needs every group to hold at least one photo, or binding throws.
        dateAdded = items.get(position).photos.get(0).dateAdded;

        // dateAdded is read as seconds and scaled to milliseconds; strings of 18 or more
        // characters show the epoch, and non-numeric text throws NumberFormatException.
        long millis = dateAdded.length() < 18 ? Long.parseLong(dateAdded) * 1000 : 0;
        dateText.setText(new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(new Date(millis)));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {

        View localView = LayoutInflater.from(context).inflate(R.layout.similar_group_date, paramViewGroup, false);

        return new SetViewHolder(localView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    final class SetViewHolder extends RecyclerView.ViewHolder {


        PhotoGrid grid;

        TextView dateText;

        SetViewHolder(View itemView) {

            super(itemView);
            grid = itemView.findViewById(R.id.photo_scroll_layout);
            dateText = itemView.findViewById(R.id.time);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so each visible grid rebuilds its cells.
     */
    public final void setItems(List<GroupModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
