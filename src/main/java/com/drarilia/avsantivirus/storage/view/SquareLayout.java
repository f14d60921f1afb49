/*
 * Makes a FrameLayout square by measuring itself and its children with its own measured width used
 * for both dimensions, so the height the parent offers is ignored.
 */
package com.drarilia.avsantivirus.storage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring here first gives getMeasuredWidth a value for this pass; super.onMeasure then
        // replaces both dimensions.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        childWidthSize = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Both specs are the same EXACTLY width, so a 300 px wide layout measures 300 × 300.
        childHeightSize = childWidthSize;
        super.onMeasure(childWidthSize, childHeightSize);
    }
}
