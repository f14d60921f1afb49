/*
 * Draws a horizontal progress bar with a percentage label and a small triangular marker under the
 * end of the filled part. Progress and maximum live in this class's own fields rather than in the
 * ProgressBar state. setProgress and setMax check these values, store them and invalidate the
 * view. onDraw then rebuilds every rectangle, the label text and the marker path from them on each
 * pass. initializePainters must run in the constructor before any draw, because onDraw uses all
 * four paints.
 */
package com.drarilia.avsantivirus.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import unnamed.DeviceUtils2;
import unnamed.DimenUtils;

public class NumberProgressBar extends ProgressBar {

    /**
     * setMax keeps this above zero, so the divisions in onDraw never divide by zero.
     */
    private int maxProgress = 100;
    /**
     * setProgress drops any value outside 0 to the current max, so only values in that range are
     * stored here.
     */
    private int currentProgress = 0;

    /**
     * text suffix
     */
    private String suffix = "%";

    /**
     * real time value
     */
    private String progressText;

    /**
     * text width
     */
    private float textWidth;

    /**
     * progress bar marker
     */
    private Path markerPath = new Path();

    /**
     * unreached bar area to draw
     */
    private RectF unreachedBarRect = new RectF(0, 0, 0, 0);

    /**
     * reached bar area rect.
     */
    private RectF reachedBarRect = new RectF(0, 0, 0, 0);

    private int reachedBarColor = getResources().getColor(2131624341);
    private int unreachedBarColor = getResources().getColor(2131624265);
    private int textColor = getResources().getColor(2131624341);
    /**
     * The sp and dp sizes are converted to pixels once, when the fields initialize. textSize is
     * also used as the suggested minimum width.
     */
    private float textSize = DeviceUtils2.spToPx(6.0F);
    private float reachedBarHeight = DimenUtils.dpToPx(6.0F);
    private float unreachedBarHeight = DimenUtils.dpToPx(6.0F);

    private Paint reachedBarPaint;
    private Paint unreachedBarPaint;
    private Paint textPaint;
    private Paint markerPaint;


    /**
     * The label's left edge and baseline are recomputed on every onDraw.
     */
    private float textX;
    private float textY;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the maximum to 100 before the paints are built. The overridden setMax only writes
        // maxProgress and invalidates.
        setMax(100);
        initializePainters();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) textSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return (int) DimenUtils.dpToPx(20.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false));
    }

    /**
     * EXACTLY uses the spec size as it is. Otherwise the result is the suggested minimum plus
     * padding. Under AT_MOST, width grows to the offered size through max, while height is capped
     * to it through min.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == View.MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The percentage is an integer, rounded down: progress 1 of max 3 gives 1*100/3 = 33,
        // shown as "33%".
        progressText = String.format("%d", getProgress() * 100 / getMax());
        progressText += suffix;

        textWidth = textPaint.measureText(progressText);
        // The unreached track starts half a label width in and ends 5px before the right padding.
        // Both bars sit at the top of the view.
        unreachedBarRect.left = getPaddingLeft() + textWidth / 2;
        unreachedBarRect.right = getWidth() - getPaddingRight() - 5;
        unreachedBarRect.top = 0;
        unreachedBarRect.bottom = unreachedBarHeight;
        reachedBarRect.left = getPaddingLeft() + 5;
        reachedBarRect.top = 0;
        reachedBarRect.bottom = reachedBarHeight;

        if (getProgress() == 0) {
            textX = getPaddingLeft();
            reachedBarRect.right = getPaddingLeft() + 5;
        } else {
            // Maps progress onto the width minus 10px and the padding, then adds the 5px start
            // offset. With width 400, no padding, max 100 and progress 37: 390/100*37 + 5 = 149.3.
            reachedBarRect.right = (getWidth() - 10 - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft() + 5;
        }

        // Centres the label on the reached bar's end. In the example above, a 30px label gives
        // textX = 134.3.
        textX = reachedBarRect.right - textWidth / 2;

        // Moves the label left so that it ends at the right padding instead of running past it.
        if (textX + textWidth >= getWidth() - getPaddingRight()) {
            textX = getWidth() - getPaddingRight() - textWidth;
        }

        markerPath = new Path();
        markerPath.setFillType(Path.FillType.EVEN_ODD);
        // Builds a triangle with its apex at the reached bar's lower right corner and a 4dp base
        // 5dp below it, so it points up at the end of the bar.
        markerPath.moveTo((float) reachedBarRect.right, (float) reachedBarRect.bottom);
        markerPath.lineTo((float) reachedBarRect.right - DimenUtils.dpToPx(2.0F), (float) reachedBarRect.bottom + DimenUtils.dpToPx(5.0F));
        markerPath.lineTo((float) reachedBarRect.right + DimenUtils.dpToPx(2.0F), (float) reachedBarRect.bottom + DimenUtils.dpToPx(5.0F));
        markerPath.close();

        // The baseline sits 13dp below the bar, which puts the text under the 5dp marker.
        textY = reachedBarRect.bottom + DimenUtils.dpToPx(13.0F);

        // The unreached track is drawn first so the reached bar paints over it where they overlap.
        canvas.drawRoundRect(unreachedBarRect, 10, 10, unreachedBarPaint);
        canvas.drawRoundRect(reachedBarRect, 10, 10, reachedBarPaint);
        canvas.drawText(progressText, textX, textY, textPaint);
        canvas.drawPath(markerPath, markerPaint);
    }

    private void initializePainters() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);

        unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedBarPaint.setColor(unreachedBarColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStrokeWidth(1f);
        // The marker uses the reached bar colour, so it reads as part of the filled section.
        markerPaint.setColor(reachedBarColor);
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markerPaint.setAntiAlias(true);
    }





    public int getTextColor() {
        return textColor;
    }



    /**
     * Returns this class's own field instead of the base state, so onDraw reads exactly what
     * setProgress stored.
     */
    @Override
    public int getProgress() {
        return currentProgress;
    }

    /**
     * If the progress is not less than 0 and not more than max, the progress is stored and the view is invalidated.
     *
     * @param progress the progress for update
     * @see ProgressBar#getProgress()
     * @see ProgressBar#getMax()
     */
    @Override
    public void setProgress(int progress) {
        // Out-of-range values are ignored without notice, and the previous progress stays on
        // screen.
        if (progress <= getMax() && progress >= 0) {
            currentProgress = progress;
            invalidate();
        }
    }

    @Override
    public int getMax() {
        return maxProgress;
    }

    @Override
    public void setMax(int max) {
        // A zero or negative maximum is ignored. The stored progress is not adjusted to fit a new,
        // smaller max.
        if (max > 0) {
            maxProgress = max;
            invalidate();
        }
    }

    /**
     * set suffix of progress number ,default is "%"
     *
     * @param suffix the suffix string
     */
    public void setSuffix(String suffix) {
        // Null becomes empty so that onDraw appends nothing. There is no invalidate here, so a new
        // suffix appears only on the next redraw.
        if (suffix == null) {
            this.suffix = "";
        } else {
            this.suffix = suffix;
        }
    }

    /**
     * the suffix of progress number,default is "%"
     *
     * @return the suffix string
     * @see #setSuffix(String)
     */
    public String getSuffix() {
        return suffix;
    }

}
