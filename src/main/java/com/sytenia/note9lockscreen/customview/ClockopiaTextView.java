package com.sytenia.note9lockscreen.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the Clockopia clock font from assets/fonts.
 */
public class ClockopiaTextView extends TextView {

    public ClockopiaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Clockopia.ttf"));
    }
}
