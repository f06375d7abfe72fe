/*
 * Robolectric tests that drive the app from MainActivity through the services that show the lock
 * overlay, then open it by swipe, PIN or pattern, and check the camera, emergency and other
 * shortcut screens. Helpers start each service or activity from the intent the code asked for,
 * fake a SIM and a signal, and dispatch synthetic swipes. PasswordTest supplies the saved
 * passwords and the pattern drawing. The services' static instances and the default time zone are
 * reset after each test so one test's lock does not leak into the next.
 */
package com.sytenia.note9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytenia.note9lockscreen.activitys.ControlLockMainActivity;
import com.sytenia.note9lockscreen.activitys.ControlSmartActivity;
import com.sytenia.note9lockscreen.layouts.LockScreenLayout;
import com.sytenia.note9lockscreen.services.GeneralService;
import com.sytenia.note9lockscreen.services.LockScreenService;
import com.sytenia.note9lockscreen.services.ShowPhotoLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** Starts the service MainActivity asked for, as Android would. */
    static GeneralService startRequestedService(MainActivity activity) {
        // The operator name is set before the service is created, so the service reads a non-null
        // name.
        insertSim();
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(GeneralService.class.getName(), intent.getComponent().getClassName());
        // create then startCommand (flags 0, start id 1) follows the order the system uses for a
        // started service.
        return Robolectric.buildService(GeneralService.class, intent).create().startCommand(0, 1).get();
    }

    /** A phone reports its SIM operator name ("" with no SIM); Robolectric's starts as null. */
    static void insertSim() {
        shadowOf(telephony()).setSimOperatorName("Carrier");
    }

    static TelephonyManager telephony() {
        return RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
    }

    /** The overlay keeps its window flags and uses the window type apps may add since Android 8. */
    static void assertOverlayWindow(View root) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        int kept = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Only these four bits are compared, so extra flags on the window do not fail the check.
        assertEquals(kept, params.flags & kept);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
    }

    /** The service objects outlive a test in Robolectric's shared class loader; a new process starts without them. */
    @After
    public void forgetTheService() {
        GeneralService.showLockscreenService = null;
        ShowPhotoLockService.showLockscreenService = null;
        LockScreenService.mLockScreenService = null;
        // Passing null makes the next getDefault fall back to the JVM's own zone, undoing the zone
        // set in the clock test.
        TimeZone.setDefault(null);
    }

    static void idle(int seconds) {
        // Advances the fake clock and runs every main-looper task due within that time, such as
        // delayed hides after an unlock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View previewWithTheKeypadUp() {
        PasswordTest.savePin();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lnlPreview).performClick();
        startRequestedService(activity);
        LockScreenLayout lock = LockScreenLayout.getInstance();
        // Moving from y 900 up to y 100 is an upward swipe; with a PIN saved it raises the keypad
        // instead of opening the lock.
        swipe(lock, 900, 100);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.rltKeypad).getVisibility());
        return lock;
    }

    static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and x 200 and span 40 ms, with a midpoint move, so
        // they form one vertical drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    /** A wrong pattern is refused with its label and the lock stays; the saved one ("0125") hides it. */
    static void onlyTheSavedPatternHides(View root) {
        View grid = root.findViewById(R.id.pattern_lock_view);
        // The diagonal 0, 4, 8 differs from the saved cells 0, 1, 2, 5.
        PasswordTest.draw(grid, 0, 4, 8);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvWrong).getVisibility());
        // The lock must still be up after any delayed work following the refusal has run.
        idle(2);
        assertEquals(View.VISIBLE, root.getVisibility());

        PasswordTest.draw(grid, 0, 1, 2, 5);
        idle(2);
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void previewShowsTheLockAndASwipeUpWithNoPasswordHidesIt() {
        // Half past midnight here: the 24-hour clock reads 00, not 24.
        TimeZone.setDefault(new SimpleTimeZone((int) (1_800_000 - System.currentTimeMillis() % 86_400_000), "00:30"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lnlPreview).performClick();
        GeneralService service = startRequestedService(activity);

        assertNotNull(GeneralService.getInstance());
        LockScreenLayout lock = LockScreenLayout.getInstance();
        assertNotNull(lock);
        View root = lock.getRootView();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertOverlayWindow(root);
        idle(1);
        // The zone offset above is 1,800,000 minus the time since UTC midnight. Adding it to the
        // current time gives 1,800,000 ms past local midnight, which is 00:30, so the hour field
        // must read "00".
        assertEquals("00", ((TextView) lock.findViewById(R.id.txv_layout_unlock_hour)).getText().toString());

        swipe(lock, 900, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, root.getVisibility());
        service.onDestroy();
    }

    @Test
    public void enablingTheLockThenTurningTheScreenOffShowsItAndOnlyTheRightPatternOpensIt() {
        PasswordTest.savePattern();
        // The lock starts disabled so the click below has to turn it on, which the next assertion
        // checks.
        PasswordTest.prefs().edit().putBoolean("enable_lock", false).commit();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lnlSetLockscreen).performClick();
        assertTrue(PasswordTest.prefs().getBoolean("enable_lock", false));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        while (shadowOf(activity).getNextStartedService() != null) ;
        // The loop above drains any other services the click started. As a result, the next
        // service read in startRequestedService is the one the screen-off broadcast requests.
        Robolectric.buildService(LockScreenService.class, started).create();
        assertNotNull(LockScreenService.getInstance());

        // The screen receiver keeps one call-state listener, however many broadcasts come.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1);
        PhoneStateListener calls = shadowOf(telephony()).getListener();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1);
        // Compared by identity: a second broadcast must not register a new call-state listener.
        assertSame(calls, shadowOf(telephony()).getListener());
        startRequestedService(activity);
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(ControlLockMainActivity.class.getName(), control.getComponent().getClassName());
        // Built from the intent the service started, so it is the activity that opening the lock
        // is expected to finish.
        ControlLockMainActivity front = Robolectric.buildActivity(ControlLockMainActivity.class, control).setup().get();
        LockScreenLayout lock = LockScreenLayout.getInstance();
        View root = lock.getRootView();
        assertEquals(View.VISIBLE, root.getVisibility());

        swipe(lock, 900, 100);
        idle(1);
        // The upward swipe first brings up the pattern grid; then the helper checks that a wrong
        // pattern is refused and the right one works.
        onlyTheSavedPatternHides(root);
        assertTrue(front.isFinishing());
    }

    @Test
    public void theRightPinOpensTheLockAndAWrongOneShakesAndIsRefused() {
        View lock = previewWithTheKeypadUp();
        View root = lock.getRootView();
        int[] keys = {R.id.btn_layout_passcode_number4, R.id.btn_layout_passcode_number3,
                R.id.btn_layout_passcode_number2, R.id.btn_layout_passcode_number1};
        // Pressing 4, 3, 2, 1 enters "4321", the reverse of the saved "1234".
        for (int key : keys) lock.findViewById(key).performClick();
        // idle runs only the tasks that are due now, enough for the shake and vibration to start.
        shadowOf(Looper.getMainLooper()).idle();
        // The shake (anim_shake) comes with its long vibration.
        assertEquals(500, shadowOf(lock.getContext().getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.VISIBLE, root.getVisibility());

        // The same keys in reverse order enter the saved 1, 2, 3, 4.
        for (int i = keys.length - 1; i >= 0; i--) lock.findViewById(keys[i]).performClick();
        idle(2);
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void cameraShortcutOpensTheCameraOverTheLockAndHomeBringsTheLockBack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.lnlPreview).performClick();
        startRequestedService(activity);
        View root = LockScreenLayout.getInstance().getRootView();
        root.findViewById(R.id.imgCameraShortcut).performClick();
        Intent smart = shadowOf(activity).getNextStartedActivity();
        assertEquals("start_camera_s8", smart.getStringExtra("key_start"));

        // Building ControlSmartActivity from that intent is what launches the still-image camera
        // action.
        ControlSmartActivity control = Robolectric.buildActivity(ControlSmartActivity.class, smart).setup().get();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(control).getNextStartedActivity().getAction());
        idle(1);
        // The lock view is hidden while the camera is in front.
        assertEquals(View.GONE, root.getVisibility());

        // The broadcast and reason that HomeWatchClass treats as a home press. The lock must come
        // back and the camera control activity must finish.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(1);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(control.isFinishing());
    }

    @Test
    public void theCameraShortcutLeavesTheKeypadsClearKeyUncovered() {
        View lock = previewWithTheKeypadUp();
        idle(1);
        Rect clear = new Rect(), camera = new Rect();
        assertTrue(lock.findViewById(R.id.txv_layout_passcode_clear).getGlobalVisibleRect(clear));
        assertTrue(lock.findViewById(R.id.imgCameraShortcut).getGlobalVisibleRect(camera));
        // Both rectangles must be at least partly on screen, and they must not overlap, so the
        // clear key stays tappable.
        assertFalse(Rect.intersects(clear, camera));
    }

    @Test
    public void emergencyOnTheKeypadOpensTheEmergencyDialer() {
        View lock = previewWithTheKeypadUp();
        lock.findViewById(R.id.txv_layout_passcode_emergency).performClick();
        Intent smart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("emergency", smart.getStringExtra("key_start"));
        ControlSmartActivity control = Robolectric.buildActivity(ControlSmartActivity.class, smart).setup().get();
        assertSame(control, ControlSmartActivity.getInstance());
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(control).getNextStartedActivity().getAction());
        // This key leaves the activity open, so the test closes it itself.
        assertFalse(control.isFinishing());
        control.onFinish();
    }

    static Intent smartOverThePreview(String key) {
        // Reuses the preview service if an earlier loop pass started one. The loop then drains the
        // activities it started, so later reads see only ControlSmartActivity's.
        if (GeneralService.getInstance() == null) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            activity.findViewById(R.id.lnlPreview).performClick();
            startRequestedService(activity);
            while (shadowOf(activity).getNextStartedActivity() != null) ;
        }
        // The activity is asked for directly with the given key rather than through a click.
        return new Intent(RuntimeEnvironment.getApplication(), ControlSmartActivity.class).putExtra("key_start", key);
    }

    /** Nothing in the app asks for these two keys (see the README); they are started as Android would. */
    @Test
    public void flightModeAndMusicOpenOnceInThisTaskSoTheirResultWaits() {
        for (String key : new String[]{"filghtmode", "music"}) {
            ControlSmartActivity control = Robolectric.buildActivity(ControlSmartActivity.class, smartOverThePreview(key)).setup().get();
            Intent opened = shadowOf(control).getNextStartedActivityForResult().intent;
            // Without the new-task flag the screen opens in the calling task, so the result can
            // come back to the activity.
            assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            int starts = 0;
            while (shadowOf(control).getNextStartedActivity() != null) starts++;
            // Counts the other activities the start queued; exactly one is expected.
            assertEquals(1, starts);
            control.onFinish();
        }
    }

    @Test
    public void aScreenThatCannotBeOpenedLeavesTheLockUpAndCloses() {
        for (String key : new String[]{"emergency", "3g", "calculator"}) {
            Intent smart = smartOverThePreview(key);
            // With checking on, starting an activity that nothing resolves fails, so each key's
            // target cannot be opened. Checking is turned off again at the end of each pass.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            ControlSmartActivity control = Robolectric.buildActivity(ControlSmartActivity.class, smart).setup().get();
            idle(1);
            // The key is the assertion message, so a failure names the key that broke.
            assertEquals(key, View.VISIBLE, LockScreenLayout.getInstance().getRootView().getVisibility());
            assertTrue(key, control.isFinishing());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    /** Nothing in the app starts the photo lock service (see the README); here it is started as Android would. */
    @Test
    public void photoLockShowsItsViewAndOnlyTheRightPatternHidesIt() {
        PasswordTest.savePattern();
        insertSim();
        // setupService creates the service without a start command.
        ShowPhotoLockService service = Robolectric.setupService(ShowPhotoLockService.class);
        View root = service.frame_imageCustom.getRootView();
        service.visibleLock(true);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertOverlayWindow(root);
        // A GSM signal of -101 dBm (ASU 6) shows two bars.
        shadowOf(telephony()).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-101).build())).build());
        assertEquals(R.drawable.wave_2, MainActivityTest.drawableOf(root.findViewById(R.id.wave)));

        // A swipe up on the toolbar layout, from 450 to 50, should bring up the pattern grid.
        swipe(root.findViewById(R.id.sliding_down_toolbar_layout), 450, 50);
        idle(1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rltpattern_lock_view).getVisibility());
        onlyTheSavedPatternHides(root);
    }
}
