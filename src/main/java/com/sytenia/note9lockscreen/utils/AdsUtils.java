package com.sytenia.note9lockscreen.utils;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and full-screen ads of a screen, and shows the full-screen one when it is ready.
 */
public class AdsUtils {
    private Context mContext;

    public AdsUtils(Context context) {
        mContext = context;
    }

    public void buildBannerAds(AdView adView) {
        adView.loadAd();
    }

    public void buildInterstitialAds(InterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }

    public void showInterstitiaAds(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
