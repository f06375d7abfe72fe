/*
 * Checks the user's saved pattern before opening SetKeypadForS8. Each finished drawing is turned
 * into a string by PatternLockUtils.patternToString and kept in passPatternDraw. Nothing is
 * compared until tvCheckPass is tapped. There, no drawing yet prompts the user, a match with
 * "pass_save" opens the next screen and finishes, and a mismatch shows tvWrong, calls
 * runVibrateShort and clears the pattern. A banner ad is loaded into adView through AdsUtils when
 * the screen is created.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.content.Context;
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

public class ChangesPassActivity extends Activity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private Method otherMethods;
    /**
     * passPatternDraw stays "" until the first drawing is completed. Because onCleared does
     * nothing, clearing the view keeps the last completed string.
     */
    private String mPassIntent = "", passPatternDraw = "";
    private PatternLockView mPatternLockView;
    private SFUIRegularTextView tvWrong;
    private AdsUtils adsUtils;
    private AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass_activity);
        findView();
    }

    private void findView() {
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);
        otherMethods = new Method(this);
        mPassIntent= sharedPreferences.getString("pass_save", "" );
        mPatternLockView = (PatternLockView) findViewById(R.id.pattern_lock_view);
        // The listener field is already set here, because field initializers run when the activity
        // is constructed, before onCreate.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        tvWrong = (SFUIRegularTextView) findViewById(R.id.tvWrong);
        findViewById(R.id.tvCheckPass).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        mAdView = (AdView) findViewById(R.id.adView);

        adsUtils = new AdsUtils(ChangesPassActivity.this);
        adsUtils.buildBannerAds(mAdView);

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
            // Each completed drawing replaces the previous string. The conversion depends on this
            // view's dot layout.
            passPatternDraw = PatternLockUtils.patternToString(mPatternLockView, pattern);
        }

        @Override
        public void onCleared() {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                finish();
                break;
            case R.id.tvCheckPass:
               // An empty string means no pattern has been completed since the screen opened.
               if(passPatternDraw.equalsIgnoreCase("")){
                   Toast.makeText(this,"Draw your pass",Toast.LENGTH_SHORT).show();
               }else {
                   // Compares with the saved value, ignoring case.
                   if(mPassIntent.equalsIgnoreCase(passPatternDraw)){
                       startActivity(new Intent(this,SetKeypadForS8.class ));
                       finish();
                   }else {
                       tvWrong.setVisibility(View.VISIBLE);
                       otherMethods.runVibrateShort(this);
                       // Clears only the drawing. passPatternDraw keeps the failed pattern until a
                       // new one is completed.
                       mPatternLockView.clearPattern();

                   }
               }



                break;
        }
    }
}
