/*
 * A Robolectric test that seeds the app's preference file, opens MainActivity, and checks that
 * each switch and radio button shows the saved state. drawableOf identifies a drawable by the
 * resource id it was created from. printTexts then walks the view tree depth-first and prints
 * every visible text shown on screen.
 */
package com.sytenia.note9lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as its launcher does and prints what the settings screen shows on a 320x470 dp screen. */
    @Test
    public void startsAndShowsTheSavedSettings() {
        // This is the same preference file that PasswordTest.prefs reads. commit writes before the
        // activity is created, so the activity reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_pass", true).putBoolean("pattern_lock", true).putBoolean("enable_sound", true).commit();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(R.drawable.switch_on, drawableOf(activity.findViewById(R.id.swEnablePass)));
        assertEquals(R.drawable.rdo_on, drawableOf(activity.findViewById(R.id.imgRdoPatternLock)));
        assertEquals(R.drawable.rdo_off_final, drawableOf(activity.findViewById(R.id.imgRdoPinLock)));
        assertEquals(R.drawable.switch_on, drawableOf(activity.findViewById(R.id.swEnableSound)));
        // Vibration was not seeded, so its switch must show the off drawable.
        assertEquals(R.drawable.switch_off, drawableOf(activity.findViewById(R.id.swEnableVibration)));
        assertTrue(activity.findViewById(R.id.rltWallpaper).getGlobalVisibleRect(new Rect()));
        printTexts(activity.getWindow().getDecorView());
    }

    static int drawableOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts with some part on screen are printed; clipped or scrolled-off ones
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
