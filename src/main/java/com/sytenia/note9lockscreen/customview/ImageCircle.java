/*
 * Circular image view that paints an integer in white bold text over its image. The font is loaded
 * from assets in each constructor, and setNumber stores the value that onDraw draws on top of the
 * circle.
 */
package com.sytenia.note9lockscreen.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.sytenia.note9lockscreen.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ImageCircle extends CircularImageView {
    private Paint paint = new Paint();
    private int number;
    private Typeface typeface;

    public ImageCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf");
    }

    public ImageCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf");
    }

    public ImageCircle(Context context) {
        super(context);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf");
    }

    /**
     * Does not request a redraw, so the new value appears on the next draw pass.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getResources().getDimension(R.dimen.text_sz_18sp);
        paint.setColor(Color.parseColor("#ffffffff"));
        paint.setTextSize(size);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);

        // Centres the text roughly: with width and height 100 and text size 36, x is (100 - 18) /
        // 2 = 41 and the baseline y is (100 + 18) / 2 = 59, a quarter of the size below the
        // middle.
        canvas.drawText(number + "", (getWidth() - size / 2) / 2, (getHeight() + size / 2) / 2, paint);
    }
}
