/*
 * Draws a solid-color divider after each visible RecyclerView child and reserves room for it. The
 * constructor loads the divider thickness and color from resources into a ColorDrawable.
 * getItemOffsets adds dividerSize of space below each item (vertical) or to its right
 * (horizontal). The two-argument onDraw then paints the drawable into that gap, starting at each
 * child's edge plus its margin. orientation is private and has no setter here, so the vertical
 * branch is the one that runs.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两个项目之间的DividerDecoration
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable drawable;
    private int dividerSize;
    private int orientation = LinearLayoutManager.VERTICAL;
    private int color;

    public DividerDecoration(Resources resources) {
        // getDimensionPixelSize yields a whole pixel count, used both as the reserved offset and
        // as the drawn thickness, so the two always match.
        dividerSize = resources.getDimensionPixelSize(R.dimen.item_divider_size);
        color = resources.getColor(R.color.item_divider_color);
        drawable = new ColorDrawable(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // In the vertical case each divider spans the inner width between the paddings and sits
        // just under the child. Example: a child bottom of 200, a bottomMargin of 4 and a
        // dividerSize of 2 draw from y 204 to y 206.
        if (orientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Adding the margin places the divider after the child's margin, inside the space
                // that getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerSize;
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        } else { //horizontal
            // In the horizontal case each divider spans the inner height and starts right of the
            // child's right edge plus its rightMargin.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left = child.getRight() + params.rightMargin;
                int right = left + dividerSize;
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The support-library default for this overload forwards to the two-argument onDraw above,
        // which is where the drawing happens.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom or right offset is set, so every item, including the last, gets
        // dividerSize of trailing space.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
