package com.sytenia.note9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.sytenia.note9lockscreen.layouts.LockScreenLayout;
import com.sytenia.note9lockscreen.services.GeneralService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** Starts the service MainActivity asked for, as Android would. */
    static GeneralService startRequestedService(MainActivity activity) {
        // A phone reports its SIM operator name ("" with no SIM); Robolectric's starts as null.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(GeneralService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(GeneralService.class, intent).create().startCommand(0, 1).get();
    }

    static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void previewShowsTheLockAndASwipeUpWithNoPasswordHidesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lnlPreview).performClick();
        GeneralService service = startRequestedService(activity);

        assertNotNull(GeneralService.getInstance());
        LockScreenLayout lock = LockScreenLayout.getInstance();
        assertNotNull(lock);
        View root = lock.getRootView();
        assertEquals(View.VISIBLE, root.getVisibility());

        swipe(lock, 900, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, root.getVisibility());
        service.onDestroy();
    }
}
