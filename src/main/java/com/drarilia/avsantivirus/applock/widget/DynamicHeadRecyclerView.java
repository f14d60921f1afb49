/*
 * A RecyclerView that resizes an attached header view with vertical drags before it lets the list
 * scroll. A drag down at the top of the list grows the header back toward its first measured
 * height. A drag up shrinks it to zero before the list moves. setDynamicView must be called before
 * touches arrive. Otherwise the null header throws inside onTouchEvent, the error is logged and
 * the event goes to the normal scroll handling.
 */
package com.drarilia.avsantivirus.applock.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ErrorLogger;

public class DynamicHeadRecyclerView extends RecyclerView {


    /**
     * Raw screen Y of the previous touch event, so each move resizes by the delta since the last
     * event rather than since the gesture began.
     */
    private float lastRawY;

    public DynamicHeadRecyclerView(Context context) {
        this(context, null);
    }

    public DynamicHeadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicHeadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View dynamicView;
    /**
     * Header's full height, captured lazily on the first touch; it stays 0 and is re-read while
     * the header has not been laid out yet.
     */
    private int dynamicViewMaxHeight;

    public void setDynamicView(View dynamicView) {
        this.dynamicView = dynamicView;
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            boolean measure = false;
            if (dynamicViewMaxHeight == 0) {
                dynamicViewMaxHeight = dynamicView.getHeight();
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawY = e.getRawY();
                    // Positive dy means the finger moved down (pull toward expanding the header).
                    float dy = rawY - lastRawY;
                    lastRawY = rawY;
                    int height = dynamicView.getHeight();
                    if (dy > 0) {
                        // Expand the header only when the list is scrolled to the top
                        if (!canScrollVertically(-1) && height < dynamicViewMaxHeight) {
                            ViewGroup.LayoutParams layoutParams1 = dynamicView.getLayoutParams();
                            // Example: height 100, max 200, dy 30 gives 130; dy 150 gives 250,
                            // which is clamped to 200.
                            layoutParams1.height = Math.round(height + dy);
                            if (layoutParams1.height > dynamicViewMaxHeight)
                                layoutParams1.height = dynamicViewMaxHeight;
                            dynamicView.setLayoutParams(layoutParams1);
                            measure = true;
                        }
                    } else if (height > 0) {
                        // Collapse the header before the list starts scrolling
                        ViewGroup.LayoutParams layoutParams1 = dynamicView.getLayoutParams();
                        // Example: height 40 and dy -15 gives 25 and the event is consumed; dy -60
                        // gives -20, which is clamped to 0 below.
                        layoutParams1.height = Math.round(height - Math.abs(dy));
                        if (layoutParams1.height < 0) {
                            // At zero, measure stays false, so this same event already reaches
                            // super and starts the list scroll.
                            layoutParams1.height = 0;
                            dynamicView.setLayoutParams(layoutParams1);
                        } else {
                            dynamicView.setLayoutParams(layoutParams1);
                            measure = true;
                        }
                    }
                    // Consuming the move keeps the list from scrolling in the same step the header
                    // changes size; ACTION_DOWN always falls through so the RecyclerView still
                    // tracks the gesture.
                    if (measure)
                        return true;
            }
        } catch (Exception ex) {
            try {
                ErrorLogger.logException(ex);
            } catch (Exception exx) {

            }
        }
        return super.onTouchEvent(e);
    }
}
