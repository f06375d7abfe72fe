/*
 * Custom white-backed frame that shows a bold number above a regular caption. It inflates its own
 * child layout and fills both texts, upper-cased, from the CustomANumber attributes given in XML.
 * getNumber reads the shown number back from the bold view.
 */
package com.sytenia.note9lockscreen.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sytenia.note9lockscreen.R;

public class ANumber extends FrameLayout {

    private SFUIBoldTextView tv_number;
    private SFUIRegularTextView tv_text;

    /**
     * Builds no content: the layout and both text views are set up only by the constructors that
     * take attributes.
     */
    public ANumber(@NonNull Context context) {
        super(context);
    }

    public ANumber(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        buildANumber(context, attrs, 0);
    }

    public ANumber(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        buildANumber(context, attrs, defStyleAttr);
    }

    /**
     * Runs only if the inflater service is available; otherwise the view stays empty and both text
     * fields stay unset.
     */
    private void buildANumber(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            inflater.inflate(R.layout.a_number, this);
            tv_number = (SFUIBoldTextView) findViewById(R.id.tv_number);
            tv_text = (SFUIRegularTextView) findViewById(R.id.tv_text);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomANumber, defStyleAttr, 0);
            String txtString = a.getString(R.styleable.CustomANumber_text);
            String numberString = a.getString(R.styleable.CustomANumber_number);
            // The two strings are already copied out, so the TypedArray can go back to the pool
            // here.
            a.recycle();

            tv_text.setText(txtString.toUpperCase());
            tv_number.setText(numberString.toUpperCase());

            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Returns the upper-cased text as displayed, not the raw attribute value.
     */
    public String getNumber() {
        return tv_number.getText().toString();
    }
}
