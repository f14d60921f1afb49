/*
 * Resizes an outside head view by changing its layout height as the user drags over this list.
 * Pulling down while the list is at its top grows the head back toward its full height, and
 * pushing up shrinks it toward zero; the list does not scroll on those moves because they are
 * consumed. setDynamicView must be called before touches arrive. The full height is read from the
 * head on each touch until a nonzero value is seen, and then it is kept.
 */
package com.drarilia.avsantivirus.bigfile.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ErrorLogger;

public class DynamicHeadRecyclerView extends RecyclerView {

  private View headView;
  private float lastTouchY;
  private int headFullHeight;

  public DynamicHeadRecyclerView(final Context context) {
    this(context, null);
  }

  public DynamicHeadRecyclerView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DynamicHeadRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setDynamicView(final View headView) {
    this.headView = headView;
  }

  @Override
  public boolean dispatchTouchEvent(final MotionEvent e) {
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The down position is recorded here too, because a child can consume the down event and
        // leave onTouchEvent with only the later moves.
        lastTouchY = e.getRawY();
        break;
    }
    return super.dispatchTouchEvent(e);
  }

  // Drags expand or collapse the head view before the list itself scrolls.
  @Override
  public boolean onTouchEvent(final MotionEvent e) {
    try {
      if (headFullHeight == 0) {
        headFullHeight = headView.getHeight();
      }

      switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastTouchY = e.getRawY();
          break;

        case MotionEvent.ACTION_MOVE:
          final float rawY = e.getRawY();
          final float deltaY = rawY - lastTouchY;
          lastTouchY = rawY;
          final int headHeight = headView.getHeight();
          boolean isEventHandled = false;
          if (deltaY > 0) {
            // The head grows only when the list cannot scroll further up. Example: head 150, full
            // 200, delta 80 gives 230, which is clamped to 200.
            if (!canScrollVertically(-1) && headHeight < headFullHeight) {
              final ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
              layoutParams.height = Math.round(headHeight + deltaY);
              if (layoutParams.height > headFullHeight) {
                layoutParams.height = headFullHeight;
              }
              headView.setLayoutParams(layoutParams);
              isEventHandled = true;
            }
          } else {
            if (headHeight > 0) {
              final ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
              // A zero delta also lands here, reapplies the same height and consumes the event.
              // Example: head 30, delta -50 gives -20, which is clamped to 0 and passed on to the
              // list.
              layoutParams.height = Math.round(headHeight - Math.abs(deltaY));
              if (layoutParams.height < 0) {
                layoutParams.height = 0;
                headView.setLayoutParams(layoutParams);
                isEventHandled = false;
              } else {
                headView.setLayoutParams(layoutParams);
                isEventHandled = true;
              }
            }
          }

          if (isEventHandled) {
            return true;
          }
      }
    }catch (Exception ex){
      try {
        ErrorLogger.logException(ex);
      }catch (Exception e2){
      }
    }

    return super.onTouchEvent(e);
  }
}
