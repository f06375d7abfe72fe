package com.sytenia.note9lockscreen.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button drawn in the regular SF UI text font from assets/fonts.
 */
public class SFButton extends Button {

    public SFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Regular.otf"));
    }
}
