/*
 * Adapter for a grid that mixes title rows, blank rows and selectable photo cells, choosing each
 * row's kind from the item's position field. Photo cells load their image with Glide and toggle
 * the item's selected flag on tap. Each change is reported to the listener as +1 or -1, so the
 * caller can keep a count.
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
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.storage.view.SquareLayout;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageGridAdapter extends RecyclerView.Adapter {
    private Context context;
    OnSelectionChangedListener listener;
    /**
     * The constructor replaces this default with the caller's list, which is kept rather than
     * copied, so changes the caller makes need a notify call to show.
     */
    private ArrayList<ImageItem2> items = new ArrayList();

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int i);
    }

    final class BlankViewHolder extends RecyclerView.ViewHolder {
        BlankViewHolder(View view) {
            super(view);
        }
    }

    final class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        SquareLayout square;
        ImageView thumbnail;

        PhotoViewHolder(View view) {
            super(view);
            this.square = (SquareLayout) view.findViewById(R.id.square);
            this.thumbnail = (ImageView) view.findViewById(R.id.story_hero_view);
            this.checkBox = (ImageView) view.findViewById(R.id.checkBox);
        }
    }

    final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.labelText);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public ImageGridAdapter(Context context, ArrayList<ImageItem2> items, OnSelectionChangedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item's position field serves as the view type: 1 is a title, 3 is a photo, and 2 or
        // any other value binds nothing.
        switch (this.items.get(position).position) {
            case 1:
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                ImageItem2 image = this.items.get(position);
                titleHolder.titleView.setText(image.name);
                return;
            case 3:
                PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
                final ImageItem2 item = this.items.get(position);
                final PhotoViewHolder photoViewHolder = photoHolder;
                // The check mark is reset from the item on each bind, since a recycled holder may
                // still show the state of an earlier item.
                if (item.selected) {
                    photoViewHolder.checkBox.setSelected(true);
                } else {
                    photoViewHolder.checkBox.setSelected(false);
                }
                // Glide is given the application context, so the load is not tied to the hosting
                // screen; the image is center-cropped and cross-faded in.
                Glide.with(MyApplication.getInstance()).load(item.imageFile.path).apply(new RequestOptions().centerCrop()).transition(new DrawableTransitionOptions().crossFade()).into(photoViewHolder.thumbnail);
                // Toggles the selection and reports the change in count
                photoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Each bind sets a fresh click listener, so a recycled cell acts on its
                        // current item, and the listener is called without a null check, so the
                        // constructor must be given one.
                        if (item.selected) {
                            item.selected = false;
                            photoViewHolder.checkBox.setSelected(false);
                            ImageGridAdapter.this.listener.onSelectionChanged(-1);
                            return;
                        }
                        item.selected = true;
                        photoViewHolder.checkBox.setSelected(true);
                        ImageGridAdapter.this.listener.onSelectionChanged(1);
                    }
                });
                return;
            default:
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Types 1, 2 and 3 pick the title, blank and photo layouts, and any other type falls back
        // to the photo layout.
        switch (type) {
            case 1:
                return new TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.group_label_holder, parent, false));
            case 2:
                return new BlankViewHolder(LayoutInflater.from(this.context).inflate(R.layout.group_blank, parent, false));
            case 3:
                return new PhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.photo_item, parent, false));
            default:
                return new PhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.photo_item, parent, false));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the same field that onBindViewHolder switches on, which keeps created holders
        // and bound cases in step.
        return this.items.get(position).position;
    }
}
