/*
 * Checks a drawn pattern against a reference pattern string and acts on a match according to
 * boolean flags in the launching intent. The listener keeps the last completed pattern as a string
 * in passPatternDraw, and pressing the check button compares it with mPassIntent. mPassIntent
 * comes from saved preferences when any flag is set, or from the pass_code extra in setup mode. A
 * match clears settings, opens SetKeyPadSettingActivity, or saves the pattern as the active lock,
 * while a mismatch shows the wrong label, vibrates and clears the drawing. A banner ad is loaded
 * during setup.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.utils.AdsUtils;
import com.sytenia.note9lockscreen.utils.Method;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CheckPasscodeActivity extends Activity implements View.OnClickListener {
    private SFUIRegularTextView tvWrong;
    private String mPassIntent = "", mPassConfirm = "";
    private SharedPreferences sharedPreferences;
    private Method method;
    private Intent intent;
    private boolean isEnableLock, isDisablePass, isDisableLock, checkPatternToSetKeyPass;
    private PatternLockView mPatternLockView;
    /**
     * Empty until a pattern is first completed; it keeps the last completed pattern even after the
     * view is cleared, since onCleared leaves it alone.
     */
    private String  passPatternDraw = "";
    private AdView mAdView;
    private AdsUtils adsUtils;


    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // Only completed patterns are recorded; partial progress is ignored.
            passPatternDraw = PatternLockUtils.patternToString(mPatternLockView, pattern);
        }

        @Override
        public void onCleared() {

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_passcode_activity);
        findView();
    }

    private void findView() {
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", MODE_PRIVATE);
        method = new Method(this);
        mPatternLockView = findViewById(R.id.pattern_lock_view);
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        findViewById(R.id.tvCheckPass).setOnClickListener(this);
        tvWrong = findViewById(R.id.tvWrong);
        findViewById(R.id.imgBack).setOnClickListener(this);
        intent = getIntent();
        isEnableLock = intent.getBooleanExtra("enable_lock", false);
        isDisablePass = intent.getBooleanExtra("isDisablePass", false);
        isDisableLock = intent.getBooleanExtra("isDisableLock", false);
        checkPatternToSetKeyPass = intent.getBooleanExtra("checkPatternToSetKeyPass", false);

        // The non-short-circuit | gives the same result as || here, because every operand is a
        // plain boolean.
        if (isEnableLock | isDisablePass | isDisableLock | checkPatternToSetKeyPass) {
            mPassIntent = sharedPreferences.getString("pass_save", "");
        } else {
            // Setup mode needs the pass_code extra, because mPassIntent is dereferenced by
            // equalsIgnoreCase during the check.
            mPassIntent = intent.getStringExtra("pass_code");
        }
        mAdView= findViewById(R.id.adView);
        adsUtils = new AdsUtils(this);
        adsUtils.buildBannerAds(mAdView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                finish();
                break;
            case R.id.tvCheckPass:
                // Nothing is compared until a pattern has been completed at least once.
                if (passPatternDraw.equalsIgnoreCase("")) {
                    Toast.makeText(CheckPasscodeActivity.this, "Draw your pass", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The strings are compared ignoring case.
                if (mPassIntent.equalsIgnoreCase(passPatternDraw)) {
                    if (isDisablePass) {
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                    } else if (isDisableLock) {
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);
                    } else if (checkPatternToSetKeyPass) {
                        startActivity(new Intent(CheckPasscodeActivity.this, SetKeyPadSettingActivity.class));
                    } else {
                        // Pattern mode is saved as pattern_lock true and enable_keypad false, the
                        // reverse of the keypad setup; type_pass_save is left unchanged.
                        method.SaveString(mPassIntent, "pass_save", sharedPreferences);
                        method.SaveBoolean(true, "enable_pass", sharedPreferences);
                        method.SaveBoolean(true, "pattern_lock", sharedPreferences);
                        method.SaveBoolean(false, "enable_keypad", sharedPreferences);
                    }
                    Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On a mismatch the wrong label is shown, the device vibrates briefly, and the
                    // drawing is cleared for another try.
                    tvWrong.setVisibility(View.VISIBLE);
                    method.runVibrateShort(this);
                    mPatternLockView.clearPattern();
                }
                break;
            default:
                break;
        }
    }
}
