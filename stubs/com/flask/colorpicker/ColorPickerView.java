/*
 * Stand-in for the com.flask.colorpicker library (not served): a colour wheel. The angle from the centre
 * gives the hue and the distance gives the saturation, in "density" steps; touching it picks that colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /** The colour at a point of the wheel, snapped to the density steps. */
    int colorAt(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float step = 360f / density;
        hue = Math.round(hue / step) * step % 360;
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        saturation = Math.round(saturation * (density - 1)) / (float) (density - 1);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting is handled here, so touching or dragging neither moves the
        // selection nor tells anyone. The library updates the selected colour while the finger is
        // down and calls OnColorSelectedListeners on lift.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setSelectedColor(colorAt(event.getX(), event.getY()));
            for (OnColorSelectedListener l : listeners) l.onColorSelected(selectedColor);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dotRadius = radius / (2 * density);
        for (int ring = 0; ring < density; ring++) {
            float r = radius * ring / (density - 1) - dotRadius;
            for (int i = 0; i < density; i++) {
                double angle = 2 * Math.PI * i / density;
                float x = cx + (float) (Math.cos(angle) * r), y = cy + (float) (Math.sin(angle) * r);
                paint.setColor(colorAt(x, y));
                canvas.drawCircle(x, y, dotRadius, paint);
            }
        }
    }
}
