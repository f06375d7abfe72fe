/*
 * Frame that shows a bold number on a circle-shaped background above a regular caption. It
 * inflates its own layout and reads the same CustomANumber text and number attributes as ANumber,
 * upper-casing each one. Unlike ANumber, a missing attribute leaves that text empty, and the
 * number view gets the circle drawable as its background.
 */
package com.sytenia.note9lockscreen.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sytenia.note9lockscreen.R;

public class ShapeCircelCustom extends FrameLayout {
    private SFUIBoldTextView tv_custom_shape_number;
    private SFUIRegularTextView tv_custom_shape_text;

    /**
     * Inflates nothing, so both text views stay unset when built from code with this constructor.
     */
    public ShapeCircelCustom(Context context) {
        super(context);
    }

    public ShapeCircelCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public ShapeCircelCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mLayoutInflater != null) {
            mLayoutInflater.inflate(R.layout.custom_shape_circle, this);
            tv_custom_shape_number = (SFUIBoldTextView) findViewById(R.id.tv_custom_shape_number);
            tv_custom_shape_text = (SFUIRegularTextView) findViewById(R.id.tv_custom_shape_text);

            // Reuses the CustomANumber styleable, so XML uses the same attribute names as ANumber.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomANumber, defStyleAttr, 0);
            String txtString = a.getString(R.styleable.CustomANumber_text);
            String numberString = a.getString(R.styleable.CustomANumber_number);
            a.recycle();

            tv_custom_shape_text.setText(txtString != null ? txtString.toUpperCase() : null);
            tv_custom_shape_number.setText(numberString != null ? numberString.toUpperCase() : null);

            // Sets the circle on the number view only, not on the whole frame.
            tv_custom_shape_number.setBackgroundResource(R.drawable.bg_shape_circle);
        }
    }
}
