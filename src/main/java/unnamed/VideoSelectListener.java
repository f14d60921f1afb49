/*
 * Flips a video row's check mark, saves the new state into the adapter's item list, and passes it
 * to the adapter's item listener when one is set.
 */
package unnamed;

import android.view.View;

final class VideoSelectListener implements View.OnClickListener {
    final VideoFileListAdapter adapter;
    final VideoFileListAdapter.VideoFileViewHolder holder;

    VideoSelectListener(VideoFileListAdapter adapter, VideoFileListAdapter.VideoFileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // This listener sits on checkView, so view is the mark itself and its current state
        // decides the flip.
        if (view.isSelected()) {
            holder.checkView.setSelected(false);
        } else {
            holder.checkView.setSelected(true);
        }
        // -1 is RecyclerView.NO_POSITION, seen while the holder is detached or a layout is
        // pending. The data and listener are then left alone and only the mark changes.
        if (holder.getAdapterPosition() != -1) {
            adapter.items.get(holder.getAdapterPosition()).checked = holder.checkView.isSelected();
            if (adapter.itemListener != null) {
                adapter.itemListener.onItemSelected(holder.checkView.isSelected(), adapter.items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        }
    }
}
