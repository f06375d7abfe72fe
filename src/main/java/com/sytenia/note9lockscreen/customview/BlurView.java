package com.sytenia.note9lockscreen.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (the lock screen's wallpaper) with an overlay colour on top.
 * The copy is drawn at 1/blurRadius of its size and scaled back up with filtering, which blurs it.
 */
public class BlurView extends View {
    private View mBlurredView;
    private int mBlurRadius = 1;
    private int mOverlayColor;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = Math.max(1, radius);
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && mBlurredView.getWidth() > 0 && mBlurredView.getHeight() > 0) {
            Bitmap small = Bitmap.createBitmap(Math.max(1, mBlurredView.getWidth() / mBlurRadius),
                    Math.max(1, mBlurredView.getHeight() / mBlurRadius), Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(1f / mBlurRadius, 1f / mBlurRadius);
            mBlurredView.draw(smallCanvas);
            canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), null);
            small.recycle();
        }
        canvas.drawColor(mOverlayColor);
    }
}
