/*
 * Adapter that shows each FileGroup of image files as one row, a thumbnail grid with a date label,
 * using a single layout for every position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.List;

public final class ImageFileAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this list with the caller's list, which is kept rather than copied.
     */
    public List<FileGroup<ImageFile>> items = new ArrayList();

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageGrid thumbnail;

        ItemViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageGrid) view.findViewById(R.id.thumbnailGrid);
            this.label = (TextView) view.findViewById(R.id.labelText);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder photoHolder = (ItemViewHolder) holder;
        // The whole group is handed to the grid through setPosition, and the label shows the
        // group's dateLabel.
        photoHolder.thumbnail.setPosition(this.items.get(position));
        photoHolder.label.setText(this.items.get(position).dateLabel);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same group layout, inflated with the stored context and left
        // for RecyclerView to attach to the parent.
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.image_group_holder, parent, false));
    }

    public ImageFileAdapter(Context context, List<FileGroup<ImageFile>> items) {
        this.context = context;
        this.items = items;
    }
}
