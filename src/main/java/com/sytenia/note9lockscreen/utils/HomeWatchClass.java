/*
 * Passes the system broadcast sent when dialogs close on to an OnHomePressedListener, sorted by
 * the broadcast's "reason" extra. startWatch registers the single receiver with the context and
 * stopWatch unregisters it. Repeated calls of either do nothing, so unregister is never called for
 * a receiver that is not registered. The listener may be set before or after starting, because the
 * receiver reads it on each broadcast.
 */
package com.sytenia.note9lockscreen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytenia.note9lockscreen.callbacks.OnHomePressedListener;

/**
 * Watches the system "close dialogs" broadcast between startWatch and stopWatch: reason "homekey"
 * is a home press, "recentapps" a long press of home, both told to the OnHomePressedListener.
 */
public class HomeWatchClass {
    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    /**
     * True only between a startWatch and the next stopWatch. It guards against registering twice
     * or unregistering when not registered.
     */
    private boolean mWatching;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts with no reason, or arriving before a listener is set, are ignored. Any
            // reason other than the two below falls through silently.
            if (reason != null && mListener != null) {
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        }
    };

    public HomeWatchClass(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (!mWatching) {
            mContext.registerReceiver(mReceiver, mFilter);
            mWatching = true;
        }
    }

    public void stopWatch() {
        if (mWatching) {
            mContext.unregisterReceiver(mReceiver);
            mWatching = false;
        }
    }
}
