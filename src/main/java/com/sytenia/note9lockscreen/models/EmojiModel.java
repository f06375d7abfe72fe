/*
 * Plain holder for two drawables, drawableSRC and drawableOnSRC, with getters and setters and no
 * other logic.
 */
package com.sytenia.note9lockscreen.models;

import android.graphics.drawable.Drawable;

public class EmojiModel {
    private Drawable drawableSRC;
    private Drawable drawableOnSRC;

    public EmojiModel(Drawable drawableSRC, Drawable drawableOnSRC) {
        this.drawableSRC = drawableSRC;
        this.drawableOnSRC = drawableOnSRC;
    }

    public Drawable getDrawableSRC() {
        return drawableSRC;
    }

    public void setDrawableSRC(Drawable drawableSRC) {
        this.drawableSRC = drawableSRC;
    }

    public Drawable getDrawableOnSRC() {
        return drawableOnSRC;
    }

    public void setDrawableOnSRC(Drawable drawableOnSRC) {
        this.drawableOnSRC = drawableOnSRC;
    }
}
