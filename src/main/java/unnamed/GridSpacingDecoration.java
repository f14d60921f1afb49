/*
 * Adds horizontal gaps between photo cells in a three-column grid and leaves other cell types
 * without offsets.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int firstOffset = ((int) DimenUtils.dpToPx(60.0f));
    int spacing = ((int) DimenUtils.dpToPx(8.5f));

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int viewType = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
        // Photo cells share the spacing across three columns
        if (viewType == 3) {
            int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // With a spacing of 17 px, column 0 gets left 17 and right 5, column 1 left 12 and
            // right 11, and column 2 left 6 and right 17, so the outer edges and the inner gaps
            // all come to 17 px.
            outRect.left = this.spacing - ((this.spacing * column) / 3);
            outRect.right = ((column + 1) * this.spacing) / 3;
        }
    }
}
