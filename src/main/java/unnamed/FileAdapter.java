/*
 * Fills rows of the scanned large-file list from the static list FileScanner.foundFiles, which
 * startScan fills. The holder caches its views once per inflated row. onBindViewHolder shows each
 * file's size, type icon, name and absolute path, and wires a click that flips the item's selected
 * flag and reports it to the listener. getItemCount reads the same static list, so count and bound
 * data come from one source.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public final class FileAdapter extends AbstractFileAdapter {

    /**
     * Set by both constructors and used to inflate rows and to load the icon drawables.
     */
    private Context context;

    public final int viewTypeFive = 5;
    public final int viewTypeSix = 6;
    public final int viewTypeSeven = 7;
    public final int viewTypeEight = 8;


    /**
     * Looks each child view up once per inflated row, so binding a recycled row does no further
     * view searches.
     */
    public final class FileViewHolder
            extends RecyclerView.ViewHolder {

        TextView sizeText;
        TextView nameText;
        TextView pathText;

        ImageView checkBox;
        ImageView iconView;

        LinearLayout rowLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.sizeText = (TextView) itemView.findViewById(R.id.size_text);

            this.nameText = (TextView) itemView.findViewById(R.id.item_name);
            this.pathText = (TextView) itemView.findViewById(R.id.path_text);
            this.checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);

            this.rowLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_layout);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FileViewHolder.
        final FileViewHolder viewHolder = (FileViewHolder) holder;
        try {
            // -1 is RecyclerView.NO_POSITION. In that case binding is skipped and the row is only
            // logged. The position is read from the holder rather than from the parameter.
            if (viewHolder.getAdapterPosition() != -1) {
                final FileTypeInfo item = FileScanner.foundFiles.get(viewHolder.getAdapterPosition());
                File file = item.file;
                // length() is a long, so both divisions drop the remainder before the float cast.
                // For example, 15,728,640 bytes gives 15 and shows "15.0M", and a 15.9 MiB file
                // shows "15.0M" too.
                float f = (float) (((file.length() / 1024) / 1024));
                StringBuilder sb = new StringBuilder();
                sb.append(f);
                sb.append("M");
                viewHolder.sizeText.setText(sb.toString());
                // Type codes 0 to 8 each pick one icon. For any other code no icon is set, so a
                // recycled row keeps its earlier icon.
                switch (item.type) {
                    case 0:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_apk));
                        break;
                    case 1:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_archive));
                        break;
                    case 2:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_audio));
                        break;
                    case 3:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_text));
                        break;
                    case 4:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_video));
                        break;
                    case 5:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_picture));
                        break;
                    case 6:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_pdf));
                        break;
                    case 7:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.iphone));
                        break;
                    case 8:
                        viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.filetype_misc));
                        break;
                }
                // The name and the path are read from the File on every bind, not cached.
                viewHolder.nameText.setText(file.getName());
                viewHolder.pathText.setText(file.getAbsolutePath());
                // The check image's selected state mirrors item.selected, so a recycled row shows
                // the right state.
                viewHolder.checkBox.setSelected(item.selected);
                // A new listener replaces the old one on every bind. It captures the item bound
                // last.
                viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The model flag and the check image are flipped together, so no rebind is
                        // needed.
                        if (item.selected) {
                            item.selected = false;
                            viewHolder.checkBox.setSelected(false);
                        } else {
                            item.selected = true;
                            viewHolder.checkBox.setSelected(true);
                        }
                        if (listener != null) {
                            // If the list changed since binding, the position is -1. The toggle
                            // stands, but the listener is not told.
                            if (viewHolder.getAdapterPosition() == -1) {
                                try {
                                    ErrorLogger.log("BigFileAdapter setOnClickListener NO_POSITION");
                                } catch (Exception e) {
                                }
                                return;
                            }
                            try {
                                // The result is discarded. An out-of-range position throws here,
                                // so the listener is only called with a position inside the list.
                                FileScanner.foundFiles.get(viewHolder.getAdapterPosition());
                                listener.onItemChecked(item.selected, viewHolder.getAdapterPosition());
                            } catch (Exception e) {
                                // Failures in the lookup or in the listener are logged, and the
                                // toggle is kept.
                                try {
                                    ErrorLogger.logException(e);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                });
                // Leaving here skips the NO_POSITION log, which is reached only when binding was
                // skipped.
                return;
            }
            try {
                ErrorLogger.log("BigFileAdapter out NO_POSITION");
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // Any exception while binding is logged, and the row may be left partly filled.
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the same row layout as BigFileAdapter, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.big_file_item, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * Only reached through the public constructor, which passes a new empty list.
     */
    private FileAdapter(Context context, ArrayList<FileTypeInfo> items) {
        super(context, items);
        this.context = context;
    }

    public FileAdapter(Context context) {
        this(context, new ArrayList<FileTypeInfo>());
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // The count comes from the static list, so changes to it must be followed by an adapter
        // notification.
        return FileScanner.foundFiles.size();
    }
}
