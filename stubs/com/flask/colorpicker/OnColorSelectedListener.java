/*
 * Stand-in for the com.flask.colorpicker library (not served): told of each colour picked on a ColorPickerView.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
