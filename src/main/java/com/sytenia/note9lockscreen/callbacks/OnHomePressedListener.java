/*
 * Callback pair for a short and a long home press.
 */
package com.sytenia.note9lockscreen.callbacks;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
