/*
 * Shows video files as a vertical list in which each row holds the title, the formatted duration
 * and a check mark. The public constructor gives BaseRecyclerAdapter2 a new empty list, and rows
 * bind from those items. A click on the check mark goes through VideoSelectListener, which stores
 * the checked flag and notifies the item listener. A click on the rest of the row goes through
 * VideoOpenListener, which opens the file in a video player.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;

import java.util.ArrayList;

public final class VideoFileListAdapter extends BaseRecyclerAdapter2<VideoFile> {
    public VideoFileListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    private VideoFileListAdapter(Context context, ArrayList<VideoFile> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_vertical, parent, false);
        return new VideoFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position must lie within 0 to items.size() - 1, the range that getItemCount reports.
        final VideoFile videoFile = items.get(position);
        final VideoFileViewHolder videoFileHolder = (VideoFileViewHolder) holder;
        videoFileHolder.nameText.setText(videoFile.title);

        // Long names get two lines
        videoFileHolder.nameText.measure(0, 0);
        // measure(0, 0) uses UNSPECIFIED specs, so the measured width is the title's full one-line
        // width. That width is compared with the screen width minus the thumbnail size. For
        // example, with 720px minus 160px there is 560px of room, so a 700px title wraps to two
        // lines.
        if (videoFileHolder.nameText.getMeasuredWidth() > (CommonUtils.getScreenWidth(context) - CommonUtils.getThumbnailSizePx(context))) {
            videoFileHolder.nameText.setLines(2);
        } else {
            // The line count is set in both branches so a recycled holder never carries over the
            // previous row's setting.
            videoFileHolder.nameText.setLines(1);
        }

        videoFileHolder.sizeText.setText(CommonUtils.formatDuration(videoFile.duration));

        // The mark mirrors videoFile.checked on every bind.
        if (videoFile.checked) {
            videoFileHolder.checkView.setSelected(true);
        } else {
            videoFileHolder.checkView.setSelected(false);
        }
        // The select listener gets the holder, not the item, so at click time it uses whatever
        // position the holder then has.
        videoFileHolder.checkView.setOnClickListener(new VideoSelectListener(this, videoFileHolder));
        videoFileHolder.itemView.setOnClickListener(new VideoOpenListener(this, videoFile));
    }

    final class VideoFileViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView sizeText;
        ImageView checkView;

        public VideoFileViewHolder(View itemView) {
            super(itemView);

            this.nameText = (TextView) itemView.findViewById(R.id.name_text_video_v);
            this.sizeText = (TextView) itemView.findViewById(R.id.size_text_video_v);
            this.checkView = (ImageView) itemView.findViewById(R.id.check_video_v);
        }
    }
}
