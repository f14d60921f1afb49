/*
 * Lets the user drag the content sideways with a ViewDragHelper and finishes the hosting activity
 * once the content has been dragged fully off screen. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent while pull-to-back is on. On release the child settles
 * either back to 0 or to a full width, and computeScroll drives that settling frame by frame.
 * Reaching a full width in onViewPositionChanged is what finishes the activity.
 */
package com.drarilia.avsantivirus.desklock.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the screen's content; with pull-to-back on, dragging it from the drag edge past a third of
 * the width slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public enum DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    public interface OnSwipeBackListener {
    }

    private final ViewDragHelper dragHelper;
    private boolean enablePullToBack = true;
    private DragEdge dragEdge = DragEdge.LEFT;
    private OnSwipeBackListener listener;

    public SwipeBackLayout(Context context) {
        super(context);
        // A sensitivity of 1f keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return enablePullToBack;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper take horizontal drags even over children that
                // handle clicks.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // LEFT keeps the child within 0..width, so it moves right; any other edge keeps it
                // within -width..0, so it moves left. TOP and BOTTOM therefore act like RIGHT
                // here.
                return dragEdge == DragEdge.LEFT ? Math.max(0, Math.min(left, getWidth()))
                        : Math.min(0, Math.max(left, -getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Past a third of the width, the child settles off screen on the side it moved to;
                // otherwise it returns to 0. With a width of 900, left 350 settles at 900 and left
                // -250 returns to 0. The release velocity is not used.
                int left = Math.abs(child.getLeft()) > getWidth() / 3 ? (child.getLeft() > 0 ? getWidth() : -getWidth()) : 0;
                dragHelper.settleCapturedViewAt(left, 0);
                // Starts the settle frames that computeScroll continues.
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // This fires when the settle reaches ±width; if the context is not an Activity,
                // the view stays off screen and nothing finishes.
                if (Math.abs(left) >= getWidth() && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setEnablePullToBack(boolean enable) {
        enablePullToBack = enable;
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While pull-to-back is off, no touch is taken from the children.
        return enablePullToBack && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true while enabled keeps the rest of the gesture coming to this layout.
        return enablePullToBack;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and asks for another frame until the child reaches its
        // target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
