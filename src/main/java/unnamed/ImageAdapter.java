/*
 * Shows the images found for one app folder as a grid of square thumbnails, each with a check
 * mark. The adapter holds no data of its own: every call reads SocialActivity.imageFilesByApp
 * under folderKey, so that map must hold a list for the key before the RecyclerView asks for a
 * count. Tapping a thumbnail flips the item's selected flag, updates the mark and sends the change
 * to the callback as a count delta.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.storage.activity.SocialActivity;
import com.drarilia.avsantivirus.storage.view.SquareLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageAdapter extends RecyclerView.Adapter {

    private Context context;
    ImageSelectionCallback callback;
    private String folderKey = "";

    /**
     * count is +1 when an image is selected and -1 when one is cleared, never a total, so the
     * receiver keeps the running sum. For example, selecting two images and clearing one sends 1,
     * 1, -1, a net of 1.
     */
    public interface ImageSelectionCallback {
        void onSelectionChanged(int count);
    }

    public ImageAdapter(Context context, ImageSelectionCallback callback, String folderKey) {
        this.context = context;
        this.callback = callback;
        this.folderKey = folderKey;
    }

    @Override
    public final int getItemCount() {
        return SocialActivity.imageFilesByApp.get(folderKey).size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zoom_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        // The item is read from the shared list on every bind, so any change made to it elsewhere
        // shows the next time the row binds.
        final FileItem item = SocialActivity.imageFilesByApp.get(folderKey).get(position);
        final ImageViewHolder holder = (ImageViewHolder) v;
        // The mark is reset on every bind because a recycled holder keeps the last row's check
        // state.
        if (item.selected) {
            holder.checkView.setSelected(true);
        } else {
            holder.checkView.setSelected(false);
        }
        // Glide is given the application instance, so the load is not tied to this screen's
        // lifecycle. The image is centre-cropped to fill the square cell and faded in.
        Glide.with(MyApplication.getInstance()).load(item.file.getPath()).apply(new RequestOptions().centerCrop()).transition(new DrawableTransitionOptions().crossFade()).into(holder.thumbnailView);
        // The listener captures this bind's item and holder. callback must be non-null by the time
        // a thumbnail is tapped.
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (item.selected) {
                    item.selected = false;
                    holder.checkView.setSelected(false);
                    callback.onSelectionChanged(-1);
                } else {
                    item.selected = true;
                    holder.checkView.setSelected(true);
                    callback.onSelectionChanged(1);
                }
            }
        });
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder {
        SquareLayout frameLayout;
        ImageView thumbnailView;
        ImageView checkView;

        ImageViewHolder(View view) {
            super(view);
            frameLayout = (SquareLayout) view.findViewById(R.id.root_layout_iz);
            thumbnailView = (ImageView) view.findViewById(R.id.image_view_iz);
            checkView = (ImageView) view.findViewById(R.id.iz_check_view);
        }
    }
}
