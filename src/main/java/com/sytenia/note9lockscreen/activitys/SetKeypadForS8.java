/*
 * Sets a pattern lock in two passes, drawing it and then drawing it again to verify, before saving
 * it. The pattern listener stores each completed drawing as a string in pathPatternDraw.
 * isCheckPass tracks the stage. The first Continue press copies the drawing into PassInput and
 * switches the labels to verify mode. The second compares the new drawing with PassInput: on a
 * match it saves the pattern and lock flags to the "pre_CircleLockscreen" preferences through
 * Method and closes, and on a mismatch it vibrates and clears the grid for another try.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.customview.SFUIBoldTextView;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.utils.AdsUtils;
import com.sytenia.note9lockscreen.utils.Method;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class SetKeypadForS8 extends Activity implements View.OnClickListener {
    /**
     * An empty string means no pattern has been completed since the last reset. Continue refuses
     * to proceed in that state.
     */
    private String pathPatternDraw = "";
    private PatternLockView mPatternLockView;
    /**
     * The first drawing, set only when the screen moves from drawing to verifying.
     */
    private String PassInput;
    private SharedPreferences sharedPreferences;
    private Method method;
    private SFUIBoldTextView tvSetPass;
    private SFUIRegularTextView tvWrong;
    private SFUIRegularTextView tvDrawAgain;
    private SFUIRegularTextView tvContinues;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_keypad_s8);
        FindViewID();
    }

    private void FindViewID() {
        method = new Method(this);
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);
        tvSetPass = findViewById(R.id.tvSetPass);
        tvWrong = findViewById(R.id.tvWrong);
        tvDrawAgain = findViewById(R.id.tvDrawAgain);
        tvContinues = findViewById(R.id.tvContinues);
        findViewById(R.id.imgBack).setOnClickListener(this);
        mAdView = findViewById(R.id.adView);
        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildInterstitialAds(mInterstitialAd);
        adsUtils.buildBannerAds(mAdView);

        tvContinues.setOnClickListener(this);
        tvDrawAgain.setOnClickListener(this);
        mPatternLockView = findViewById(R.id.pattern_lock_view);
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
    }

    /**
     * False during the first drawing. It is never set back to false here, so every retry is
     * checked against the same first pattern.
     */
    private boolean isCheckPass;
    private AdView mAdView;
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
            finish();
        } else if (v.getId() == R.id.tvDrawAgain) {
            pathPatternDraw = "";
            mPatternLockView.clearPattern();
        } else if (v.getId() == R.id.tvContinues) {
            if (pathPatternDraw.equalsIgnoreCase("")) {
                Toast.makeText(SetKeypadForS8.this, "Draw your pass", Toast.LENGTH_SHORT).show();
            } else if (!isCheckPass) {
                PassInput = pathPatternDraw;
                isCheckPass = true;
                adsUtils.showInterstitiaAds(mInterstitialAd);
                pathPatternDraw = "";
                tvSetPass.setText(R.string.verify_pass_s8);
                tvContinues.setText(R.string.verify);
                mPatternLockView.clearPattern();
                Toast.makeText(SetKeypadForS8.this, R.string.verify_pass_s8, Toast.LENGTH_SHORT).show();
            } else {
                // Compares the string forms produced by PatternLockUtils.patternToString, ignoring
                // case.
                if (PassInput.equalsIgnoreCase(pathPatternDraw)) {
                    tvWrong.setVisibility(View.GONE);
                    // Setting enable_keypad to false and pattern_lock to true marks the pattern,
                    // not the keypad, as the active lock type.
                    method.SaveString(PassInput, "pass_save", sharedPreferences);
                    method.SaveBoolean(true, "enable_pass", sharedPreferences);
                    method.SaveBoolean(false, "enable_keypad", sharedPreferences);
                    method.SaveBoolean(true, "pattern_lock", sharedPreferences);
                    Toast.makeText(SetKeypadForS8.this, R.string.saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // clearPattern resets the grid, but onCleared does nothing, so pathPatternDraw
                    // keeps the rejected drawing until a new pattern is completed.
                    tvWrong.setVisibility(View.VISIBLE);
                    method.runVibrateShort(this);
                    mPatternLockView.clearPattern();
                    Toast.makeText(SetKeypadForS8.this, R.string.draw_try, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // Only completed patterns are recorded. The other callbacks are left empty, so
            // progress and clearing do not change pathPatternDraw.
            pathPatternDraw = PatternLockUtils.patternToString(mPatternLockView, pattern);
        }

        @Override
        public void onCleared() {

        }
    };
}
