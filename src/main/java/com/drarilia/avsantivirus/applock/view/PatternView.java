/*
 * Touch events go through hit, which marks a dot in taken and appends it to pattern, and onDraw
 * repaints from those two structures on every invalidate. A gesture runs from ACTION_DOWN, which
 * wipes the previous pattern, to ACTION_UP, which hands a copy to the listener, or to
 * ACTION_CANCEL, which wipes it. setDisplayMode only recolours the lines and taken dots, and
 * clearPattern resets it to Correct.
 */
package com.drarilia.avsantivirus.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pad of dots: the user draws a pattern through them with one finger. Each dot is taken
 * once; lifting the finger hands the drawn cells to the listener.
 */
public class PatternView extends View {

    public enum DisplayMode { Correct, Wrong }

    /** One dot of the pad. */
    public static final class Cell {
        public final int row;
        public final int column;

        /**
         * No equals is defined, so cells compare by identity; comparing patterns means comparing
         * row and column values.
         */
        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int SIZE = 3;
    /**
     * Cells in entry order; taken holds the same cells as a grid so hit can reject a dot already
     * used without searching the list.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] taken = new boolean[SIZE][SIZE];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Last touch point, used by onDraw for the loose line to the finger.
     */
    private float touchX, touchY;
    private boolean drawing;

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : taken) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float centerX(int column) {
        // The content width is split into three equal columns with each centre in the middle of
        // one: width 300 with no padding gives 50, 150 and 250.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) * (column + 0.5f) / SIZE + getPaddingLeft();
    }

    private float centerY(int row) {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) * (row + 0.5f) / SIZE + getPaddingTop();
    }

    private float radius() {
        // A quarter of a cell on the shorter side: 300 by 300 gives radius 25.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (SIZE * 4f);
    }

    /** Takes the dot under (x, y) if it is free; a hit counts within twice the dot's radius. */
    private void hit(float x, float y) {
        // The hit box is a square of half-width 2 * radius, half a cell when the content is
        // square, and the comparisons are strict, so neighbouring boxes touch without overlapping
        // and one point takes at most one dot. Dots between two samples are not filled in, so a
        // fast move that skips a dot's box leaves it out.
        float r = radius() * 2;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                if (!taken[row][column] && Math.abs(x - centerX(column)) < r && Math.abs(y - centerY(row)) < r) {
                    taken[row][column] = true;
                    pattern.add(new Cell(row, column));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch pass on without starting a gesture.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The previous pattern and any Wrong colouring are discarded before the first dot
                // is taken.
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    hit(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    hit(touchX, touchY);
                    drawing = false;
                    // A touch that took no dot reports nothing; the copy keeps a later
                    // clearPattern from changing the list the listener holds.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = displayMode == DisplayMode.Wrong ? Color.rgb(0xE5, 0x39, 0x35) : Color.WHITE;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(lineColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                // Taken dots are drawn at full radius in the line colour, free ones at half radius
                // in translucent white.
                paint.setColor(taken[row][column] ? lineColor : Color.argb(0x99, 0xFF, 0xFF, 0xFF));
                canvas.drawCircle(centerX(column), centerY(row), radius() / (taken[row][column] ? 1 : 2), paint);
            }
        }
    }
}
