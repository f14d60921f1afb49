/*
 * Binds each File of the list to a row with its name and a folder or file icon, and sends taps to
 * the listener as the row's current position. The constructor stores the given list itself.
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

import java.io.File;
import java.util.List;

/**
 * The rows of FileManagerActivity: one file or folder each; a tap reports its position.
 */
public final class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.Holder> {
    /**
     * Public and read at each count and bind, so a caller that changes it must notify the adapter
     * for the rows to follow.
     */
    public List<File> files;
    private final Context context;
    private final OnItemClickListener listener;

    public FileListAdapter(Context context, List<File> files, OnItemClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        File file = files.get(position);
        holder.name.setText(file.getName());
        // isDirectory is false for a missing file, so such an entry shows the file icon.
        holder.icon.setImageResource(file.isDirectory() ? R.drawable.junk_file_folder : R.drawable.junk_file_other);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays right
                // after rows move; it can be -1 for a holder that is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.file_icon);
            name = view.findViewById(R.id.file_name);
        }
    }
}
