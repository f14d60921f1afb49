/*
 * Shows the photos of one DuplicateManager.groups entry as a three-column grid of square cells,
 * each with a check mark and, for favorites, a heart icon. onLayout records the width and cell
 * size, setPosition picks the group and queues a rebuild, and the rebuild sets this view's height
 * from the row count and creates one cell per photo through setFramlayout. Tapping a check mark
 * toggles that photo's selected flag and keeps Similar4Activity's selectedCount and clean button
 * and DuplicateManager's counters in step. The context must be a Similar4Activity, because cells
 * cast it to reach those members.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.similar.activity.Similar4Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class LegacyPhotoGrid extends ViewGroup {

    int columns;
    int rows;
    /**
     * Gap in pixels between neighbouring cells, used both across and down.
     */
    float spacing = 3;

    /**
     * Set in onLayout; the queued rebuild in setPosition uses it for the height, while
     * setFramlayout recomputes the same value from width.
     */
    int cellSize;
    protected Context context;
    /**
     * Holds the group's own photo list, not a copy, so toggling selected here changes the group's
     * ImageItems.
     */
    List<ImageItem> items = new ArrayList<>();
    private int width;
    private SimilarGroup group;

    public LegacyPhotoGrid(Context context) {
        super(context);
        this.context = context;
    }

    public LegacyPhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are not positioned here; each cell gets its bounds directly in setFramlayout.
        // Example: width 1080 and spacing 3 give (1080 - 6) / 3 = 358.
        final int width = r - l;
        this.width = width;
        // three cells per row with two gaps between them
        cellSize = (int) ((width - spacing * 2) / 3);
    }


    /**
     * The rebuild is posted to run later on the UI thread rather than now, so it reads cellSize at
     * that later time.
     */
    public void setPosition(int position) {
        group = DuplicateManager.groups.get(position);
        items = group.photos;

        post(new TimerTask() {

            @Override
            public void run() {

                removeAllViews();

                final int s = items.size();
                final int columns = 3;
                // Rounds up to whole rows, e.g. 7 photos give 2 full rows plus 1 partial row, 3 in
                // all.
                int rows = s / columns;
                if (s % columns > 0) {
                    rows++;
                }
                LegacyPhotoGrid.this.columns = columns;
                LegacyPhotoGrid.this.rows = rows;
                final int cellSize = LegacyPhotoGrid.this.cellSize;
                final ViewGroup.LayoutParams params = getLayoutParams();
                // Height is the rows plus the gaps between them, e.g. 3 rows of 358 give 3 * 358 +
                // 3 * 2 = 1080.
                params.height = (int) ((rows) * cellSize + spacing * (rows - 1));
                setLayoutParams(params);


                for (int i = 0; i < s; i++) {
                    setFramlayout(i);
                }
            }
        });

    }

    /**
     * Builds the cell for one photo index. The scan finds the same row and column as position / 3
     * and position % 3; break leaves only the inner loop, but no later index can match. Example
     * with cellSize 358: position 4 is row 1, column 1, so x = y = (358 + 3) * 1 = 361.
     */
    final void setFramlayout(final int position) {
        int cellSize = width;
        cellSize = (int) ((cellSize - spacing * 2) / 3);

        int[] target = new int[2];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                if (index == position) {
                    target[0] = row;
                    target[1] = column;
                    break;
                }
            }
        }
        int x = (int) ((cellSize + spacing) * target[1]);
        int y = (int) ((cellSize + spacing) * target[0]);
        // The frame and its image get bounds by hand because onLayout never lays out children.
        FrameLayout f = new FrameLayout(context);
        f.layout(x, y, x + cellSize, y + cellSize);

        final ImageView imageView = new ImageView(context);
        imageView.layout(0, 0, cellSize, cellSize);

        Glide.with(MyApplication.getInstance())
                .load(items.get(position).path)
                .apply(new RequestOptions().centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
        f.addView(imageView);
        final ImageView checkView = new ImageView(context);
        // The check box is 164 pixels square, 16 pixels in from the top and right edges; padding
        // of 100 on the left and bottom leaves a 64-pixel icon in its top-right corner.
        checkView.layout(cellSize - 180, (int) (16), cellSize - 16, (int) (180));
        checkView.setPadding(100, 0, 0, 100);
        checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_white_24dp));
        f.addView(checkView);
        // Each time this cell is built for a selected photo, including rebuilds of the same group,
        // the clean button is enabled and the activity's selectedCount goes up by one.
        if (items.get(position).selected) {
            checkView.setSelected(true);
            ((Similar4Activity) LegacyPhotoGrid.this.context).cleanButton.setEnabled(items.get(position).selected);
            ((Similar4Activity) LegacyPhotoGrid.this.context).selectedCount++;
        } else {
            checkView.setSelected(false);
        }


        if (items.get(position).favorite) {
            ImageView favorite_icon = new ImageView(context);
            // The box spans 180 by 175 pixels at the bottom left; padding of 80 on the top and
            // right leaves a 100 by 95 icon in its bottom-left corner.
            favorite_icon.layout(5, (int) (cellSize - 180),
                    185, (int) (cellSize - 5));
            favorite_icon.setPadding(0, 80, 80, 0);
            favorite_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
            f.addView(favorite_icon);
        }

        // Only the check mark reacts to taps, not the photo.
        checkView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception in the toggle, such as an index beyond a changed list, is
                    // caught below and logged instead of reaching the UI.
                    if (position != items.size()) {
                        if (items.get(position).selected) {
                            checkView.setSelected(false);
                            items.get(position).selected = false;
                        } else {
                            checkView.setSelected(true);
                            // group.photos is the same list as items, so this sets the same flag
                            // that the branch above clears.
                            group.photos.get(position).selected = true;
                            // The first selection in a group adds it to
                            // DuplicateManager.visibleGroups exactly once; deselecting never
                            // removes it or clears added.
                            if (!group.added) {
                                group.added = true;

                                DuplicateManager.visibleGroups.add(group);
                            }

                        }

                        // The activity's count drives the clean button: it is enabled when the
                        // count reaches 1 and disabled when it falls back to 0, while
                        // duplicateSize and DuplicateManager.selectedCount follow each toggle by
                        // the photo's size and by one.
                        if (items.get(position).selected) {
                            ((Similar4Activity) LegacyPhotoGrid.this.context).selectedCount++;
                            if (((Similar4Activity) LegacyPhotoGrid.this.context).selectedCount == 1) {
                                ((Similar4Activity) LegacyPhotoGrid.this.context).cleanButton.setEnabled(items.get(position).selected);
                            }
                            DuplicateManager.duplicateSize += items.get(position).size;
                            DuplicateManager.selectedCount++;
                        } else {
                            ((Similar4Activity) LegacyPhotoGrid.this.context).selectedCount--;
                            if (((Similar4Activity) LegacyPhotoGrid.this.context).selectedCount == 0) {
                                ((Similar4Activity) LegacyPhotoGrid.this.context).cleanButton.setEnabled(items.get(position).selected);
                            }
                            DuplicateManager.duplicateSize -= items.get(position).size;
                            DuplicateManager.selectedCount--;
                        }
                        DuplicateManager.grouped = false;
                        ((Similar4Activity) LegacyPhotoGrid.this.context).updateSizeViews();
                    }
                } catch (Exception e) {
                    // A failure while logging is swallowed so the click handler never throws.
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ee) {
                    }
                }
            }
        });


        addView(f);
    }

}
