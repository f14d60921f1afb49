/*
 * Shows audio files as a vertical list in which each row holds the title, the formatted duration
 * and a check mark. Rows bind from the items list of BaseRecyclerAdapter2, which the public
 * constructor seeds with a new empty list. A click on the check mark goes through
 * AudioSelectListener, which writes the checked flag back into items and tells the adapter's item
 * listener. A click anywhere else on the row goes through AudioOpenListener, which hands the file
 * to an app that plays audio.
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

import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;

import java.util.ArrayList;

public final class AudioFileListAdapter extends BaseRecyclerAdapter2<AudioFile> {
    public AudioFileListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    private AudioFileListAdapter(Context context, ArrayList<AudioFile> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_vertical, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes items directly, so it must lie in the range that getItemCount reports,
        // 0 to items.size() - 1.
        final AudioFile audioFile = items.get(position);
        final AudioViewHolder audioHolder = (AudioViewHolder) holder;
        audioHolder.nameText.setText(audioFile.title);

        // Long names get two lines
        audioHolder.nameText.measure(0, 0);
        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the measured width is the
        // title's natural one-line width. For example, a 1080px screen with a 200px thumbnail
        // leaves 880px: a title measuring 950px gets two lines and one measuring 600px gets one.
        if (audioHolder.nameText.getMeasuredWidth() > (CommonUtils.getScreenWidth(context) - CommonUtils.getThumbnailSizePx(context))) {
            audioHolder.nameText.setLines(2);
        } else {
            // Both branches set the line count because holders are recycled. Without this else
            // branch, a short title could keep the two lines set for an earlier row.
            audioHolder.nameText.setLines(1);
        }

        audioHolder.sizeText.setText(CommonUtils.formatDuration(audioFile.duration));
        // The check mark mirrors audioFile.checked and is reset on every bind for the same
        // recycling reason.
        if (audioFile.checked) {
            audioHolder.checkView.setSelected(true);
        } else {
            audioHolder.checkView.setSelected(false);
        }
        // Listeners are made anew on each bind. The select listener keeps the holder rather than
        // the item, so it looks up the row's current position at click time.
        audioHolder.checkView.setOnClickListener(new AudioSelectListener(this, audioHolder));
        audioHolder.itemView.setOnClickListener(new AudioOpenListener(this, audioFile));
    }

    final class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView sizeText;
        ImageView checkView;

        public AudioViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_text_audio_v);
            sizeText = (TextView) itemView.findViewById(R.id.size_text_audio_v);
            checkView = (ImageView) itemView.findViewById(R.id.check_audio_v);
        }
    }
}
