package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity started with the lock screen (CatchOnOffScreen) so that the app is in front while
 * GeneralService's lock view is shown. It does nothing of its own and is finished through onFinish
 * when the lock is opened.
 */
public class ControlLockMainActivity extends Activity {
    private static ControlLockMainActivity mContext;

    public static ControlLockMainActivity getInstance() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
        }
    }
}
