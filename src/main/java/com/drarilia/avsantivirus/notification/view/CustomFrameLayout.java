/*
 * A FrameLayout that claims every touch it receives, so touches on it do not pass through to views
 * drawn beneath it.
 */
package com.drarilia.avsantivirus.notification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for ACTION_DOWN also routes the later events of the same gesture to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
