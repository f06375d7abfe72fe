/*
 * Plain stand-in for the ad service's banner view: an empty frame that loads and shows no ad and sends nothing,
 * so, like a banner with no ad, it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }
}
