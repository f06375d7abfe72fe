/*
 * Stand-in for the com.flask.colorpicker library (not served): the colour dialog's button callback.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
