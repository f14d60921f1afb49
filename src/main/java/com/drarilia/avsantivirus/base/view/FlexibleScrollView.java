/*
 * Forwards each change of the scroll position to at most one listener; setting another replaces
 * the first.
 */
package com.drarilia.avsantivirus.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to one listener.
 */
public class FlexibleScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int scrollY);
    }

    private ScrollViewListener scrollViewListener;

    public FlexibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the new top offset t is passed on, after ScrollView has handled the change; with no
        // listener nothing more happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(t);
        }
    }
}
