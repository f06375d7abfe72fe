/*
 * Broadcast receiver that shows the lock screen after screen and boot events, but only when the
 * "enable_lock" preference is on. Screen off starts a countdown of "time_lock" seconds, skipped
 * while a call is ringing or active, and screen on cancels that countdown. Boot events lock at
 * once. startLetterLocks finishes any running lock activity, shows or starts GeneralService, then
 * launches ControlLockMainActivity. The call state lives in isCalling, set from TelephonyManager
 * on each broadcast and updated by the inner listener.
 */
package com.sytenia.note9lockscreen.reservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sytenia.note9lockscreen.activitys.ControlLockMainActivity;
import com.sytenia.note9lockscreen.services.GeneralService;
import com.sytenia.note9lockscreen.utils.Method;

public class CatchOnOffScreen extends BroadcastReceiver {

    /**
     * Context of the latest broadcast, used later by the countdown callback.
     */
    private Context mContext;
    private boolean isCalling;
    private Method method;
    /**
     * Pending delayed lock; kept so a later screen-on broadcast can cancel it.
     */
    private CountDownTimer countDownTimer;
    private PhoneStateListener phoneStateListener;

    public CatchOnOffScreen() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            mContext = context;
            method = new Method(context);
            SharedPreferences myPrefs = context.getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);
            // With the preference missing or false, every broadcast is ignored.
            if (myPrefs.getBoolean("enable_lock", false)) {
                // One call listener is registered by this receiver and kept for later broadcasts.
                // Its first callback comes only after this broadcast, so the call state of this
                // moment is read directly.
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneStateListener == null) {
                    phoneStateListener = new MyPhoneStateCallingListener();
                    telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // Any state but idle, ringing or off-hook, counts as a call, so no lock is
                // scheduled.
                isCalling = telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;

                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                    if (!isCalling) {
                        try {
                            // Clears the "preview" flag on each screen-off before the lock is
                            // scheduled.
                            method.SaveBoolean(false, "preview", myPrefs);
                            // Seconds become milliseconds: a stored 5 gives 5000 ms, and a missing
                            // value gives 0, which locks on the first tick.
                            int time = myPrefs.getInt("time_lock", 0) * 1000;

                            // The one-second tick does nothing; only onFinish matters.
                            countDownTimer = new CountDownTimer(time, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    // Uses the stored context, since the timer fires after
                                    // onReceive has returned.
                                    startLetterLocks(mContext);
                                }
                            }.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // fall back to locking without delay
                            countDownTimer = new CountDownTimer(0, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    startLetterLocks(mContext);
                                }
                            }.start();
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                    // Screen on before the delay ends cancels the lock; if no timer exists,
                    // nothing happens.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                    startLetterLocks(context);
                } else if (intent.getAction().equalsIgnoreCase("android.intent.action.QUICKBOOT_POWERON")) {
                    startLetterLocks(context);
                }
            }
        }
    }

    /**
     * Finishes the running lock activity first, so the new one below starts fresh instead of
     * stacking on an old one.
     */
    private void startLetterLocks(Context pContext) {
        if (ControlLockMainActivity.getInstance() != null) {
            ControlLockMainActivity.getInstance().onFinish();
        }

        if (GeneralService.getInstance() != null) {
            // A running service only has its lock made visible; otherwise the service is started.
            GeneralService.getInstance().visibleLock(true);
        } else {
            Intent startLockscreenIntent = new Intent(pContext, GeneralService.class);
            pContext.startService(startLockscreenIntent);
        }

        Intent startLockscreenActIntent = new Intent(pContext, ControlLockMainActivity.class);
        // A receiver context is not an Activity, so NEW_TASK is needed to start one.
        startLockscreenActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(startLockscreenActIntent);
    }

    /**
     * Keeps isCalling in step with call changes between broadcasts: ringing and off-hook set it,
     * idle clears it.
     */
    private class MyPhoneStateCallingListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    break;
            }
        }
    }
}
