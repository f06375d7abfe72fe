/*
 * Stand-in for the PatternLockView library (not served by any registry): a small working 3x3 pattern grid.
 * Touching and dragging over the cells selects them in order; lifting the finger reports the drawn cells
 * to the PatternLockViewListener. Only the members this app calls are here.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private static final int SIZE = 3;
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.GRAY;
    private int wrongStateColor = Color.RED;
    private boolean wrong;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setWrongStateColor(int color) {
        wrongStateColor = color;
        // Setting the colour also switches this stub into its wrong state, so selected dots turn
        // that colour at once. The library only stores the colour and shows it after setViewMode
        // with the wrong mode.
        wrong = true;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        wrong = false;
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                wrong = false;
                for (PatternLockViewListener l : listeners) l.onStarted();
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener l : listeners) l.onComplete(new ArrayList<>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addDotAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) return;
        // Any point inside a cell counts, and a cell passed over between two chosen cells is not
        // added. The library needs the touch near the dot and fills in such a skipped dot.
        int column = (int) (x * SIZE / getWidth());
        int row = (int) (y * SIZE / getHeight());
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) return;
        Dot dot = new Dot(row, column);
        if (pattern.contains(dot)) return;
        pattern.add(dot);
        invalidate();
        for (PatternLockViewListener l : listeners) l.onProgress(new ArrayList<>(pattern));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) SIZE, cellH = getHeight() / (float) SIZE;
        float radius = Math.min(cellW, cellH) / 8;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                boolean selected = pattern.contains(new Dot(row, column));
                paint.setColor(selected && wrong ? wrongStateColor : normalColor);
                paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(cellW * (column + 0.5f), cellH * (row + 0.5f), radius, paint);
            }
        }
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * SIZE + column;
        }
    }
}
