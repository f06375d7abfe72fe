package com.sytenia.note9lockscreen.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sytenia.note9lockscreen.reservices.CatchOnOffScreen;

/**
 * While "enable_lock" is set, this service turns off the system keyguard and listens for screen
 * and boot events through CatchOnOffScreen.
 */
public class LockScreenService extends Service {
    private KeyguardManager.KeyguardLock mKeyLock = null;
    private KeyguardManager mKeyManager = null;
    private BroadcastReceiver mLockscreenReceiver;
    private boolean ISLOCK;
    public static LockScreenService mLockScreenService;

    private SharedPreferences sharedPreferences;


    public static LockScreenService getInstance() {
        return mLockScreenService;
    }

    /**
     * true registers the receiver for the screen and boot actions. false unregisters it, which
     * throws if it was never registered, for example when the lock was disabled at creation.
     */
    private void checkStateScreen(boolean isStartRecever) {
        if (isStartRecever) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            intentFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
            registerReceiver(mLockscreenReceiver, intentFilter);
            return;
        }
        if (mLockscreenReceiver != null) {
            unregisterReceiver(mLockscreenReceiver);
        }
    }

    public void onCreate() {
        mLockScreenService = this;
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", MODE_PRIVATE);
        // The preference is read only once, at creation, so changing it later has no effect until
        // the service is created again.
        ISLOCK = sharedPreferences.getBoolean("enable_lock", false);

        if (ISLOCK) {
            mLockscreenReceiver = new CatchOnOffScreen();
            initKeyguardService();
            setStandardKeyguardState(false);
            checkStateScreen(true);
        }
        super.onCreate();
    }

    private void initKeyguardService() {
        if (mKeyManager != null) {
            mKeyManager = null;
        }
        mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (this.mKeyManager != null) {
            if (mKeyLock != null) {
                mKeyLock = null;
            }
            mKeyLock = mKeyManager.newKeyguardLock("IN");
        }
    }

    /**
     * true turns the system keyguard back on. false disables it, which requires mKeyLock to have
     * been created by initKeyguardService.
     */
    private void setStandardKeyguardState(boolean isStart) {
        if (isStart) {
            if (mKeyLock != null) {
                mKeyLock.reenableKeyguard();
            }
        } else if (mKeyManager != null) {
            mKeyLock.disableKeyguard();
        }
    }

    /**
     * Also runs when locking was disabled at creation. In that case the receiver is null and the
     * unregister is skipped.
     */
    public void onDestroy() {
        checkStateScreen(false);
        setStandardKeyguardState(true);
        mLockScreenService = null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregisters the receiver and clears the static instance. It does not re-enable the keyguard.
     */
    public void onFinish() {
        checkStateScreen(false);
        mLockScreenService = null;
    }
}
