/*
 * Shows the photos of one GroupModel as a three-column grid of touching square cells. Each cell
 * holds a padded, rounded photo, a check mark at the top right and, for favorites, a heart at the
 * bottom left. The adapter passes the group to setPosition, which queues a rebuild that sets this
 * view's height from the row count and creates each cell through setFramlayout, using the cell
 * size recorded by onLayout. Tapping a photo toggles its selected flag and keeps
 * SimilarSDKActivity's instance count, clean button and static totals in step. A static
 * per-context set records which selected photos were already counted, so rebuilding a row does not
 * count them again. The context must be a SimilarSDKActivity, because cells cast it.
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
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.TimerTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PhotoGrid extends ViewGroup {

    int columns;
    int rows;
    /**
     * With no gap between cells, the 7.5 dp image padding supplies the visible space, 15 dp
     * between neighbours.
     */
    float spacing = 0;

    int cellSize;
    protected Context context;
    List<ImageItem> items = new ArrayList<>();
    private int width;
    private GroupModel group;
    // Selected photos already counted in each activity's selectedCount, shared by all its rows.
    private static final Map<Context, Set<ImageItem>> countedItems = new WeakHashMap<>();

    /**
     * Creates this context's set on first use. Both the map's context keys and the set's items are
     * held weakly, so entries fall away once nothing else references them.
     */
    private Set<ImageItem> counted() {
        Set<ImageItem> counted = countedItems.get(context);
        if (counted == null) {
            counted = Collections.newSetFromMap(new WeakHashMap<ImageItem, Boolean>());
            countedItems.put(context, counted);
        }
        return counted;
    }

    public PhotoGrid(Context context) {
        super(context);
        this.context = context;
    }

    public PhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        this.width = width;
        // three cells per row with two gaps between them
        cellSize = (int) ((width - spacing * 2) / 3);

    }

    /**
     * Keeps the passed group and its own photo list, not a copy, then queues the rebuild to run
     * later on the UI thread.
     */
    public void setPosition(final GroupModel group) {
        this.group = group;
        items = group.photos;

        post(new TimerTask() {

            @Override
            public void run() {

                removeAllViews();

                final int s = items.size();
                final int columns = 3;
                // Rounds up to whole rows, e.g. 8 photos give 2 full rows plus 1 partial row, 3 in
                // all.
                int rows = s / columns;
                if (s % columns > 0) {
                    rows++;
                }
                PhotoGrid.this.columns = columns;
                PhotoGrid.this.rows = rows;
                final int cellSize = PhotoGrid.this.cellSize;
                final ViewGroup.LayoutParams params = getLayoutParams();
                // With spacing 0 the height is rows times cellSize, e.g. 3 * 360 = 1080.
                params.height = (int) ((rows) * cellSize + spacing * (rows - 1));
                setLayoutParams(params);


                for (int i = 0; i < s; i++) {
                    setFramlayout(i);
                }
            }
        });

    }

    /**
     * Builds the cell for one photo index at row position / 3 and column position % 3; break
     * leaves only the inner loop. Example with cellSize 360: position 5 is row 1, column 2, so x =
     * 720 and y = 360.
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


        // Bounds are set by hand here because onLayout never positions children.
        FrameLayout f = new FrameLayout(context);
        f.layout(x, y, x + cellSize, y + cellSize);

        final ImageView imageView = new ImageView(context);
        imageView.layout(0, 0, cellSize, cellSize);

        imageView.setPadding((int) DimenUtils.dpToPx(7.5f), (int) DimenUtils.dpToPx(7.5f), (int) DimenUtils.dpToPx(7.5f), (int) DimenUtils.dpToPx(7.5f));

        Glide.with(MyApplication.getInstance())
                .load(items.get(position).path)
                .apply(new RequestOptions().transform(new RoundedCornerTransform(15)).centerCrop())
                .into(imageView);

        f.addView(imageView);
        final ImageView checkView = new ImageView(context);
        // The check mark gets a 24 dp square inset 7.5 + 3 = 10.5 dp from the cell's top and right
        // edges, which is 3 dp inside the image padding.
        checkView.layout((int) (cellSize - DimenUtils.dpToPx(24) - DimenUtils.dpToPx(7.5f) - DimenUtils.dpToPx(3)),
                (int) (DimenUtils.dpToPx(7.5f) + DimenUtils.dpToPx(3)),
                (int) (cellSize - DimenUtils.dpToPx(7.5f) - DimenUtils.dpToPx(3)),
                (int) (DimenUtils.dpToPx(24) + DimenUtils.dpToPx(7.5f) + DimenUtils.dpToPx(3)));
        checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_white_24dp));
        f.addView(checkView);
        // Each build of an already selected cell enables the clean button and adds one to the
        // activity's selectedCount if that photo is not counted yet.
        if (items.get(position).selected) {
            checkView.setSelected(true);
            ((SimilarSDKActivity) PhotoGrid.this.context).cleanButton.setEnabled(items.get(position).selected);
            if (counted().add(items.get(position))) {
                ((SimilarSDKActivity) PhotoGrid.this.context).selectedCount++;
            }
        } else {
            checkView.setSelected(false);
        }


        if (items.get(position).favorite) {
            ImageView favorite_icon = new ImageView(context);
            // The heart gets a 24 dp square at the bottom-left corner, inset 10.5 dp from the left
            // and bottom edges like the check mark.
            favorite_icon.layout((int) (DimenUtils.dpToPx(7.5f) + DimenUtils.dpToPx(3)),
                    (int) (cellSize - DimenUtils.dpToPx(24) - DimenUtils.dpToPx(7.5f) - DimenUtils.dpToPx(3)),
                    (int) (DimenUtils.dpToPx(24) + DimenUtils.dpToPx(7.5f) + DimenUtils.dpToPx(3)),
                    (int) (cellSize - DimenUtils.dpToPx(7.5f) - DimenUtils.dpToPx(3)));
            favorite_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
            f.addView(favorite_icon);
        }

        // The whole photo is the tap target for toggling selection.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception in the toggle is caught below and logged, so a tap never
                    // crashes the view.
                    if (position != items.size()) {
                        if (items.get(position).selected) {
                            checkView.setSelected(false);
                            items.get(position).selected = false;
                            checkView.setSelected(false);
                        } else {
                            checkView.setSelected(true);
                            // group.photos is the same list as items, so this sets the flag that
                            // the other branch clears.
                            group.photos.get(position).selected = true;
                            checkView.setSelected(true);
                            // The first selection in a group adds it to
                            // SimilarSDKActivity.cachedGroups exactly once; deselecting leaves it
                            // there.
                            if (!group.added) {
                                group.added = true;

                                SimilarSDKActivity.cachedGroups.add(group);
                            }

                        }

                        if (items.get(position).selected) {
                            ((SimilarSDKActivity) PhotoGrid.this.context).selectedCount++;
                            // Recording the photo as counted keeps a later rebuild of this row
                            // from adding it to selectedCount again, and removing it on deselect
                            // lets a future selection be counted afresh.
                            counted().add(items.get(position));
                            // The clean button turns on as the count reaches 1 and off as it
                            // returns to 0.
                            if (((SimilarSDKActivity) PhotoGrid.this.context).selectedCount == 1) {
                                ((SimilarSDKActivity) PhotoGrid.this.context).cleanButton.setEnabled(items.get(position).selected);
                            }
                            // totalSize and selectedSize are static, so every SimilarSDKActivity
                            // instance shares them.
                            SimilarSDKActivity.totalSize += items.get(position).size;
                            SimilarSDKActivity.selectedSize++;
                        } else {
                            ((SimilarSDKActivity) PhotoGrid.this.context).selectedCount--;
                            counted().remove(items.get(position));
                            if (((SimilarSDKActivity) PhotoGrid.this.context).selectedCount == 0) {
                                ((SimilarSDKActivity) PhotoGrid.this.context).cleanButton.setEnabled(items.get(position).selected);
                            }
                            SimilarSDKActivity.totalSize -= items.get(position).size;
                            SimilarSDKActivity.selectedSize--;
                        }
                        DuplicateManager.grouped = false;
                        ((SimilarSDKActivity) PhotoGrid.this.context).updateSizeViews();
                    }
                } catch (Exception e) {
                    try {
                        // A failure while logging is swallowed so the click handler never throws.
                        ErrorLogger.logException(e);
                    } catch (Exception ee) {
                    }
                }
            }
        });


        addView(f);
    }

}
