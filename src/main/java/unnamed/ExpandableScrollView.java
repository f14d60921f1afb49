/*
 * Makes a ScrollView into a pull panel: dragging moves its own top margin between a collapsed
 * offset, marginTop (100 dp by default), and an expanded one, marginTopEnd (60 dp), and on release
 * it snaps to the nearer end over 100 ms. As the margin moves, views from setDynamicView scale
 * from 1 when collapsed to 0 when expanded, the OK view scales to 30% of that, and the
 * ResultBackGroundView gets the same fraction. Touch positions are recorded in dispatchTouchEvent
 * and onTouchEvent, and currentTop and rawTop hold the drag state. atTop, set by onOverScrolled,
 * lets a downward drag scroll the content instead.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.drarilia.avsantivirus.boost.view.ResultBackGroundView;

public class ExpandableScrollView extends ScrollView {

    private float downY;
    private float downRawY;
    private int marginTopEnd; //展开
    private int marginTop; //默认缩起
    /**
     * The top margin actually applied. It is clamped to [marginTopEnd, marginTop] on every move
     * and set by each animation frame.
     */
    private float currentTop;
    /**
     * Running sum of drag deltas, not clamped during a move. It is pulled back to the nearer bound
     * once it overshoots and reset to the animated value on each frame.
     */
    private float rawTop;
    private float lastRawY;  //只追踪rawY位置，初始化为DOWN事件发生时
    private float previousRawY; //追踪每次MOVE事件时rawY位置
    /**
     * True when the latest move went up the screen; a move with no change in position counts as
     * not up.
     */
    private boolean movingUp;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private View[] dynamicViews;
    private View okView;
    /**
     * True when the content is scrolled to its top, as last reported by onOverScrolled.
     */
    private boolean atTop;
    private ResultBackGroundView resultBackGroundView;



    public ExpandableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.marginTop = (int) dpToPx(100);
        this.marginTopEnd = (int) dpToPx(60);
        // Both start at 200 dp, past the collapsed bound. A first move that leaves rawTop above
        // marginTop clamps currentTop and pulls rawTop back to marginTop.
        this.currentTop = dpToPx(200);
        this.rawTop = dpToPx(200);

    }


    public int getMarginTop() {
        return marginTop;
    }

    /**
     * The setters take dp and store pixels, while the getters return pixels: setMarginTop(100) at
     * density 3 makes getMarginTop() return 300.
     */
    public void setMarginTop(int marginTop) {
        this.marginTop = (int) dpToPx(marginTop);
    }

    public int getMarginTopEnd() {
        return marginTopEnd;
    }

    public void setMarginTopEnd(int marginTopEnd) {
        this.marginTopEnd = (int) dpToPx(marginTopEnd);
    }


    public ResultBackGroundView getRbv_main() {
        return resultBackGroundView;
    }

    public void setRbv_main(ResultBackGroundView resultBackGroundView) {
        this.resultBackGroundView = resultBackGroundView;
    }


    /**
     * Records the DOWN positions before children see the event. This sets the drag baseline even
     * when a child consumes DOWN and this view's onTouchEvent first sees a later MOVE.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                previousRawY = ev.getRawY();
                downY = this.getY();
                lastRawY = ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                previousRawY = ev.getRawY();
                downY = this.getY();
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = ev.getRawY();
                // deltaY is measured from the previous MOVE. lastRawY and previousRawY hold the
                // same value; one feeds the direction check and the other the delta.
                float deltaY = rawY - previousRawY;
                previousRawY = rawY;
                movingUp = lastRawY > rawY; //上一次事件的y大于当前的y，手指向上运动
                lastRawY = rawY;

                // When the panel is fully expanded, the content is not at its top and the finger
                // is not moving up, the move goes to ScrollView so the content scrolls instead of
                // the panel collapsing.
                if (!movingUp && !atTop && currentTop == marginTopEnd) {
                    return super.onTouchEvent(ev);
                }

                // Example at density 3, with bounds of 180 and 300 px: rawTop 300 and a 50 px
                // upward drag give rawTop 250. That is within bounds, so currentTop is 250.
                rawTop += deltaY;
                currentTop = rawTop;

                if (currentTop > marginTop) {
                    currentTop = marginTop;
                }
                if (currentTop < marginTopEnd) {
                    currentTop = marginTopEnd;
                }
                // The cast requires FrameLayout layout params; under any other parent it throws
                // ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ExpandableScrollView.this.getLayoutParams();
                layoutParams.topMargin = (int) currentTop;
                ExpandableScrollView.this.setLayoutParams(layoutParams);

                if (dynamicViews != null) {
                        float percent;
                        // Fraction of the way from expanded to collapsed: with currentTop at 250,
                        // 1 − (300 − 250)/(300 − 180) ≈ 0.58. This needs marginTop to be greater
                        // than marginTopEnd.
                        percent = 1 - (marginTop - currentTop) / (marginTop - marginTopEnd);
                        new StringBuilder().append(percent);
                        if (percent > 1) {
                            percent = 1;
                        }
                        if (percent < 0) {
                            percent = 0;
                        }
                        for (View view : dynamicViews) {
                            view.setScaleX(percent);
                            view.setScaleY(percent);
                        }
                    // The OK view is scaled here only when dynamicViews is also set, because this
                    // check sits inside that block.
                    if (okView != null) {
                            okView.setScaleX(percent * (float) 0.3);
                            okView.setScaleY(percent * (float) 0.3);
                        }
                    }

                    if (resultBackGroundView != null) {
                        new StringBuilder().append(currentTop / (marginTop - marginTopEnd)).append("WWWWWW");
                        // Receives the same fraction as the scaled views, computed from the
                        // clamped currentTop.
                        resultBackGroundView.setPercent2(1 - (marginTop - currentTop) / (marginTop - marginTopEnd));
                    }

                    // When the raw drag overshoots either bound, rawTop is pulled back to that
                    // bound and ScrollView handles the move, so the content scrolls. For example,
                    // rawTop 150 becomes 180.
                    if (rawTop > marginTop || rawTop < marginTopEnd) {
                        if (rawTop > marginTop) {
                            rawTop = marginTop;
                        }
                        if (rawTop < marginTopEnd) {
                            rawTop = marginTopEnd;
                        }
                        return super.onTouchEvent(ev);
                    }
                // Consuming the move stops ScrollView from scrolling the content while the panel
                // itself moves.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancels any running snap so only one animator at a time writes the margin,
                // currentTop and rawTop.
                if (expandAnimator != null && expandAnimator.isRunning()) {
                    expandAnimator.cancel();
                }
                if (collapseAnimator != null && collapseAnimator.isRunning()) {
                    collapseAnimator.cancel();
                }
                // Snaps to the nearer end, using the integer half of the range as the cutoff. With
                // bounds of 180 and 300 the cutoff is 60, so currentTop 230 (50 < 60) expands to
                // 180 and 240 (60) collapses to 300. A margin already at its target end starts no
                // animation.
                if (currentTop - marginTopEnd < (marginTop - marginTopEnd) / 2 && currentTop != marginTopEnd) {
                    expandAnimator = ValueAnimator.ofInt((int) currentTop, marginTopEnd);
                    expandAnimator.setDuration(100);
                    expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (Integer) animation.getAnimatedValue();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ExpandableScrollView.this.getLayoutParams();
                            layoutParams.topMargin = val;
                            ExpandableScrollView.this.setLayoutParams(layoutParams);
                            currentTop = val;
                            // rawTop follows each frame so the next drag starts from the animated
                            // position.
                            rawTop = val;
                            // Uses the same 0-to-1 fraction as the drag, computed from the
                            // animated value: 240 gives (240 − 180)/120 = 0.5.
                            float percent = (val - (float)marginTopEnd) / (marginTop - marginTopEnd);
                            if (percent > 1) {
                                percent = 1;
                            }
                            if (percent < 0) {
                                percent = 0;
                            }
                            if (dynamicViews != null) {
                                for (View view : dynamicViews) {
                                    view.setScaleX(percent);
                                    view.setScaleY(percent);
                                }
                            }
                            if (okView != null) {
                                okView.setScaleX(percent * (float)0.3);
                                okView.setScaleY(percent * (float)0.3);
                            }
                            if (resultBackGroundView != null) {
                                new StringBuilder().append(val).append(";;;;;;").append(marginTop);
                                resultBackGroundView.setPercent2(percent);
                            }
                        }
                    });
                    expandAnimator.start();

                } else if (currentTop - marginTopEnd >= (marginTop - marginTopEnd) / 2 && currentTop != marginTop){
                    collapseAnimator = ValueAnimator.ofInt((int) currentTop, marginTop);
                    collapseAnimator.setDuration(100);
                    collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (Integer) animation.getAnimatedValue();
                            FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) ExpandableScrollView.this.getLayoutParams();
                            layoutParams.topMargin = val;
                            currentTop = val;
                            rawTop = val;
                            ExpandableScrollView.this.setLayoutParams(layoutParams);
                            float percent = (val - (float)marginTopEnd) / (marginTop - marginTopEnd);
                            if (percent > 1) {
                                percent = 1;
                            }
                            if (percent < 0) {
                                percent = 0;
                            }
                            if (dynamicViews != null) {
                                for (View view : dynamicViews) {
                                    view.setScaleX(percent);
                                    view.setScaleY(percent);
                                }
                            }
                            if (okView != null) {
                                okView.setScaleX(percent * (float)0.3);
                                okView.setScaleY(percent * (float)0.3);
                            }
                            if (resultBackGroundView != null) {
                                new StringBuilder().append(val).append(";;;;;;").append(marginTop);
                                resultBackGroundView.setPercent2(percent);
                            }
                        }
                    });
                    collapseAnimator.start();
                }
        }
        // DOWN, UP, CANCEL and any other action also reach ScrollView's own handling after the
        // work above.
        return super.onTouchEvent(ev);
    }
    /**
     * Stores the array reference as given; its views are scaled on each drag move and each
     * animation frame.
     */
    public void setDynamicView(View[] views) {
        dynamicViews = views;
    }

    /**
     * Uses this view's context density and does not round; the constructor and the margin setters
     * truncate its result to int.
     */
    public final float dpToPx(float dip) {
        Resources r = getContext().getResources();
        float px = r.getDisplayMetrics().density * dip;
        return px;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // ScrollView reports scrolling through this callback, which keeps atTop current for the
        // drag check in onTouchEvent.
        if (getScrollY() == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
    }

    /**
     * The OK view is scaled to 30% of the drag fraction, so it reaches 0.3 when the panel is
     * collapsed.
     */
    public void setOKView(View view) {
        okView = view;
    }
}
