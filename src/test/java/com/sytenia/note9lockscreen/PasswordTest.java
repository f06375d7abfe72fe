/*
 * Robolectric tests of setting, confirming, checking and changing the lock's PIN, alphanumeric
 * code and pattern, with results read from the app's preference file. Each test opens
 * MainActivity, clicks one row, and follows the chain of screens, building each one from the
 * intent the previous screen started. Keys are found by walking the view tree for a digit, and
 * patterns are drawn as one touch gesture through cell centres. savePattern and savePin also seed
 * state for LockScreenTest.
 */
package com.sytenia.note9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytenia.note9lockscreen.activitys.ChangesPassActivity;
import com.sytenia.note9lockscreen.activitys.CheckKeyPadActivity;
import com.sytenia.note9lockscreen.activitys.CheckPasscodeActivity;
import com.sytenia.note9lockscreen.activitys.SetKeyPadActivity;
import com.sytenia.note9lockscreen.activitys.SetKeyPadSettingActivity;
import com.sytenia.note9lockscreen.activitys.SetKeypadForS8;
import com.sytenia.note9lockscreen.customview.ANumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    static SharedPreferences prefs() {
        // The same file and mode the app's screens use, so values written here are what they read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);
    }

    /** Starts the screen that {@code from} asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the started intent removes it from the queue, so each call sees the next screen.
        // Building from that exact intent passes its extras along.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity mainClicking(int id) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(id).performClick();
        return main;
    }

    /** Presses the keypad keys for each digit. */
    static void type(Activity activity, String digits) {
        // A digit with no matching key makes key return null, and the click then throws.
        for (char c : digits.toCharArray()) key(activity.getWindow().getDecorView(), String.valueOf(c)).performClick();
    }

    private static View key(View view, String digit) {
        // An ANumber is matched by its number before any text check.
        if (view instanceof ANumber && digit.equals(((ANumber) view).getNumber())) return view;
        // Only clickable TextViews whose text is exactly the digit match, so plain labels are
        // skipped.
        if (view instanceof TextView && view.isClickable() && digit.equals(((TextView) view).getText().toString())) return view;
        // The walk does not go into an ANumber, so a text child inside it is never returned in its
        // place.
        if (view instanceof ViewGroup && !(view instanceof ANumber)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), digit);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags a finger over the pattern grid's cells (row * 3 + column) in order. */
    static void draw(Activity activity, int... cells) {
        draw(activity.findViewById(R.id.pattern_lock_view), cells);
    }

    static void draw(View grid, int... cells) {
        // The grid is split into three by three. Cell c's centre is at x (c % 3 + .5) times w and
        // y (c / 3 + .5) times h. For example, cell 5 is column 2, row 1, at (2.5w, 1.5h).
        float w = grid.getWidth() / 3f, h = grid.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Events are one millisecond apart: the first cell is a down and each later cell a
            // move of the same gesture.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, w * (cells[i] % 3 + .5f), h * (cells[i] / 3 + .5f), 0));
        }
        int last = cells[cells.length - 1];
        // The up event at the last cell ends the gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, w * (last % 3 + .5f), h * (last / 3 + .5f), 0));
    }

    @Test
    public void setPinEnteredTwiceSavesItAsTheKeypadPassword() {
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_keypad", true).commit();
        SetKeyPadSettingActivity set = next(mainClicking(R.id.rltSetPin), SetKeyPadSettingActivity.class);
        type(set, "123450");
        // The set screen finishes after six digits without asking for more.
        assertTrue(set.isFinishing());

        CheckKeyPadActivity confirm = next(set, CheckKeyPadActivity.class);
        type(confirm, "123456");
        // A confirmation that differs from "123450" keeps the screen open and enables nothing.
        assertFalse(confirm.isFinishing());
        assertFalse(prefs().getBoolean("enable_pass", false));

        type(confirm, "123450");
        assertTrue(confirm.isFinishing());
        assertEquals("123450", prefs().getString("pass_save", ""));
        // The saved type names the length of the saved PIN, six digits.
        assertEquals("digit_6", prefs().getString("type_pass_save", ""));
        assertTrue(prefs().getBoolean("enable_pass", false));
        assertTrue(prefs().getBoolean("enable_keypad", false));
        // Saving a PIN also turns the pattern lock off.
        assertFalse(prefs().getBoolean("pattern_lock", true));
    }

    @Test
    public void setPatternDrawnTwiceSavesItAndADifferentSecondDrawingIsRefused() {
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_keypad", false).commit();
        SetKeypadForS8 set = next(mainClicking(R.id.rltSetPin), SetKeypadForS8.class);
        set.findViewById(R.id.tvContinues).performClick();
        // Continue with nothing drawn keeps the screen open.
        assertFalse(set.isFinishing());

        draw(set, 0, 1, 2, 5);
        set.findViewById(R.id.tvContinues).performClick();
        draw(set, 0, 1, 2, 4);
        set.findViewById(R.id.tvContinues).performClick();
        // A second drawing that differs from the first is refused, and no password is enabled.
        assertEquals(View.VISIBLE, set.findViewById(R.id.tvWrong).getVisibility());
        assertFalse(prefs().getBoolean("enable_pass", false));

        // After the refusal, drawing the first pattern again is accepted.
        draw(set, 0, 1, 2, 5);
        set.findViewById(R.id.tvContinues).performClick();
        assertTrue(set.isFinishing());
        // The pattern is stored as its cell numbers in drawing order.
        assertEquals("0125", prefs().getString("pass_save", ""));
        assertTrue(prefs().getBoolean("enable_pass", false));
        assertTrue(prefs().getBoolean("pattern_lock", false));
        assertFalse(prefs().getBoolean("enable_keypad", true));
    }

    static void pickOption(Activity set, int option) {
        set.findViewById(R.id.tvPasscodeOptions).performClick();
        // The latest dialog is the options dialog opened by the click just before.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** SetKeyPadActivity is started by nothing in the app (see the README); here it is started as Android would. */
    @Test
    public void anAlphanumericCodeTypedInTheFieldIsTheOneToConfirm() {
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_keypad", true).commit();
        SetKeyPadSettingActivity set = next(mainClicking(R.id.rltSetPin), SetKeyPadSettingActivity.class);
        pickOption(set, R.id.tv4DigitNumeric);
        // The last option picked decides the input mode; custom alphanumeric shows the text field
        // and its Done button.
        pickOption(set, R.id.tvCustomAlpha);
        assertEquals(View.VISIBLE, set.findViewById(R.id.tvDone).getVisibility());
        ((EditText) set.findViewById(R.id.edtPass)).setText("ab12");
        set.findViewById(R.id.tvDone).performClick();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity below.
        assertEquals("ab12", shadowOf(set).peekNextStartedActivity().getStringExtra("pass_code"));

        SetKeyPadActivity other = Robolectric.setupActivity(SetKeyPadActivity.class);
        pickOption(other, R.id.tvCustomAlpha);
        ((EditText) other.findViewById(R.id.edtPass)).setText("cd34");
        other.findViewById(R.id.tvDone).performClick();
        assertEquals("cd34", shadowOf(other).getNextStartedActivity().getStringExtra("pass_code"));
    }

    static void savePattern() {
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_pass", true).putBoolean("pattern_lock", true)
                .putBoolean("enable_keypad", false).putString("pass_save", "0125").commit();
    }

    static void savePin() {
        prefs().edit().putBoolean("enable_lock", true).putBoolean("enable_pass", true).putBoolean("pattern_lock", false)
                .putBoolean("enable_keypad", true).putString("pass_save", "1234").putString("type_pass_save", "digit_4").commit();
    }

    @Test
    public void disablingThePasswordChecksThePatternAndRefusesAWrongOne() {
        savePattern();
        CheckPasscodeActivity check = next(mainClicking(R.id.rltSetPin), CheckPasscodeActivity.class);
        // Cells 0, 4, 8 differ from the saved 0, 1, 2, 5, so the password must stay enabled.
        draw(check, 0, 4, 8);
        check.findViewById(R.id.tvCheckPass).performClick();
        assertEquals(View.VISIBLE, check.findViewById(R.id.tvWrong).getVisibility());
        assertTrue(prefs().getBoolean("enable_pass", false));

        draw(check, 0, 1, 2, 5);
        check.findViewById(R.id.tvCheckPass).performClick();
        assertTrue(check.isFinishing());
        assertFalse(prefs().getBoolean("enable_pass", true));
    }

    @Test
    public void disablingTheLockChecksThePinAndStopsTheLockService() {
        savePin();
        CheckKeyPadActivity check = next(mainClicking(R.id.lnlSetLockscreen), CheckKeyPadActivity.class);
        type(check, "4321");
        // A wrong PIN keeps the check open and leaves the lock enabled.
        assertFalse(check.isFinishing());
        assertTrue(prefs().getBoolean("enable_lock", false));

        type(check, "1234");
        assertTrue(check.isFinishing());
        assertFalse(prefs().getBoolean("enable_lock", true));
        assertFalse(prefs().getBoolean("enable_pass", true));
        // The lock service is identified as the one stopped, by class name.
        assertEquals("com.sytenia.note9lockscreen.services.LockScreenService",
                shadowOf(check).getNextStoppedService().getComponent().getClassName());

        savePin();
        prefs().edit().putString("pass_save", "123456").putString("type_pass_save", "digit_6").commit();
        // Started directly with the enable_lock extra and a six-digit PIN saved, the check still
        // turns the lock off.
        type(Robolectric.buildActivity(CheckKeyPadActivity.class, new Intent().putExtra("enable_lock", true)).setup().get(), "123456");
        assertFalse(prefs().getBoolean("enable_lock", true));
    }

    @Test
    public void changingThePatternVerifiesTheOldOneThenSavesTheNewOne() {
        savePattern();
        ChangesPassActivity change = next(mainClicking(R.id.rltChangePass), ChangesPassActivity.class);
        draw(change, 0, 1, 2, 5);
        change.findViewById(R.id.tvCheckPass).performClick();
        SetKeypadForS8 set = next(change, SetKeypadForS8.class);
        // The same pattern is drawn twice, each followed by Continue: the first time to set it and
        // the second time to confirm it.
        for (int pass = 0; pass < 2; pass++) {
            draw(set, 6, 7, 8);
            set.findViewById(R.id.tvContinues).performClick();
        }
        // Cells 6, 7 and 8 are the bottom row, saved in drawing order.
        assertEquals("678", prefs().getString("pass_save", ""));
    }

    @Test
    public void switchingBetweenPinAndPatternGoesThroughTheCurrentCheck() {
        savePattern();
        // With a pattern saved, picking PIN first asks for the current pattern, then opens the PIN
        // set screen.
        CheckPasscodeActivity checkPattern = next(mainClicking(R.id.imgRdoPinLock), CheckPasscodeActivity.class);
        draw(checkPattern, 0, 1, 2, 5);
        checkPattern.findViewById(R.id.tvCheckPass).performClick();
        next(checkPattern, SetKeyPadSettingActivity.class);

        savePin();
        // With a PIN saved, picking pattern first asks for the current PIN, then opens the pattern
        // set screen.
        CheckKeyPadActivity checkPin = next(mainClicking(R.id.imgRdoPatternLock), CheckKeyPadActivity.class);
        type(checkPin, "1234");
        next(checkPin, SetKeypadForS8.class);
    }
}
