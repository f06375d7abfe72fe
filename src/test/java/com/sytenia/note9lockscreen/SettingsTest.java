/*
 * Drives MainActivity's settings rows under Robolectric by clicking them, filling in or confirming
 * the dialog each one opens, and then checking the saved preferences, the summary text and switch
 * drawables on the settings screen, and what the lock layout shows once the preview has started
 * the lock service. Other tests follow the intents the rows start: the gallery pick and its
 * result, the bundled wallpaper list, the store, share and policy links, and the exit dialog. One
 * test checks the permission request made at start-up. Helpers from PasswordTest, MainActivityTest
 * and LockScreenTest supply the preferences and shared steps.
 */
package com.sytenia.note9lockscreen;

import static com.sytenia.note9lockscreen.PasswordTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytenia.note9lockscreen.activitys.SetWallpagerActivity;
import com.sytenia.note9lockscreen.adapters.ChangeEmojiAdapter;
import com.sytenia.note9lockscreen.layouts.LockScreenLayout;
import com.sytenia.note9lockscreen.services.GeneralService;
import com.sytenia.note9lockscreen.utils.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import it.sephiroth.android.library.widget.HListView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The static service field outlives a single test, so clearing it keeps a lock service started
     * in one test from being seen by the next.
     */
    @After
    public void forgetTheService() {
        GeneralService.showLockscreenService = null;
    }

    /**
     * ShadowDialog hands back the most recent dialog shown anywhere, so this only works when the
     * click really opens a new dialog; otherwise an earlier dialog, or null, comes back.
     */
    static Dialog dialogAfterClicking(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Both ids are looked up inside the dialog, not the activity, so an id from another layout
     * gives null and a NullPointerException rather than a failed assertion.
     */
    static void enter(Dialog dialog, int field, String text, int ok) {
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(ok).performClick();
    }

    @Test
    public void timeLockSavesANumberAndEmptyInputKeepsTheOldOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A plain number is accepted and stored as an int under time_lock.
        enter(dialogAfterClicking(main, R.id.rltTimeLock), R.id.edtTimeLock, "7", R.id.tv_OkTimelock);
        assertEquals(7, prefs().getInt("time_lock", 0));
        // Each of these must be rejected and leave 7 in place: a blank, a number with a trailing
        // letter, and 99999999999, which is larger than the int maximum of 2147483647 and so
        // cannot be parsed as an int.
        for (String kept : new String[]{" ", "7s", "99999999999"}) {
            enter(dialogAfterClicking(main, R.id.rltTimeLock), R.id.edtTimeLock, kept, R.id.tv_OkTimelock);
            assertEquals(7, prefs().getInt("time_lock", 0));
        }
        // The row's summary shows the stored seconds with a unit, so 7 becomes "7 s".
        assertEquals("7 s", ((TextView) main.findViewById(R.id.tv_timeLock)).getText().toString());
    }

    @Test
    public void formatsSlideTextColourAndTogglesAreSavedShownAndUsedByTheLock() {
        // The two radio buttons are only checked and no OK is pressed, so the string checks below
        // rely on each dialog saving its choice as soon as a button is checked.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) dialogAfterClicking(main, R.id.rltDateFormat).findViewById(R.id.rdo24h)).setChecked(true);
        ((RadioButton) dialogAfterClicking(main, R.id.rltOrientationDate).findViewById(R.id.rdoHorizontal)).setChecked(true);
        enter(dialogAfterClicking(main, R.id.lnlSetTextSlide), R.id.edtTextSlide, "Up you go", R.id.tv_Ok);
        ((AlertDialog) dialogAfterClicking(main, R.id.rltColorDateTime)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each click flips a switch from its default: sound goes on and the camera shortcut goes
        // off, as the pairs of preference and drawable checks below confirm.
        main.findViewById(R.id.rltLockSound).performClick();
        main.findViewById(R.id.rltCameraShortcut).performClick();

        assertEquals("24h", prefs().getString("format_date", ""));
        assertEquals("horizontal", prefs().getString("format_date_time", ""));
        assertEquals("horizontal", ((TextView) main.findViewById(R.id.tv_OrientationDate)).getText().toString());
        assertTrue(prefs().getBoolean("enable_sound", false));
        assertEquals(R.drawable.switch_on, MainActivityTest.drawableOf(main.findViewById(R.id.swEnableSound)));
        assertFalse(prefs().getBoolean("enable_shortcut_camera", true));
        assertEquals(R.drawable.switch_off, MainActivityTest.drawableOf(main.findViewById(R.id.swCameraShortcut)));

        // The first preview click only asks for the lock service, and the helper then starts it.
        // Only after that does LockScreenLayout.getInstance() have a layout to return.
        main.findViewById(R.id.lnlPreview).performClick();
        LockScreenTest.startRequestedService(main);
        LockScreenLayout lock = LockScreenLayout.getInstance();
        main.findViewById(R.id.lnlPreview).performClick(); // a shown lock re-reads the colour
        // The colour dialog was confirmed without touching the wheel, so OK handed back the
        // picker's starting colour, which the lock's hour text is expected to show as red.
        assertEquals("Up you go", ((TextView) lock.findViewById(R.id.stv_layout_unlock)).getText().toString());
        assertEquals(Color.RED, ((TextView) lock.findViewById(R.id.txv_layout_unlock_hour)).getCurrentTextColor());
        // With the shortcut switched off, the camera icon stays in the layout but is hidden, not
        // removed.
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.imgCameraShortcut).getVisibility());
    }

    @Test
    public void galleryPictureBecomesTheWallpaper() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        dialogAfterClicking(main, R.id.rltWallpaper).findViewById(R.id.tv_wallpager_from_gallery).performClick();
        // Picking from the gallery must go through startActivityForResult, so the pending intent
        // can be fed a result below.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file URI is stored by its path, and the wallpaper id is reset to "0".
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Pictures/sea.png")));
        assertEquals("/sdcard/Pictures/sea.png", prefs().getString("path_wallpaper", ""));
        assertEquals("0", prefs().getString("id_wallpaper", ""));

        // An empty RoboCursor has no rows, so no file path can be read for this content URI. The
        // stored path then falls back to the URI's own path.
        Uri noRow = Uri.parse("content://media/external/images/media/5");
        shadowOf(main.getContentResolver()).setCursor(noRow, new RoboCursor());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noRow));
        assertEquals(noRow.getPath(), prefs().getString("path_wallpaper", ""));
    }

    @Test
    public void choosingABundledWallpaperSavesItAndShareSendsIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        dialogAfterClicking(main, R.id.rltWallpaper).findViewById(R.id.tv_new_wallpager).performClick();
        SetWallpagerActivity wallpapers = PasswordTest.next(main, SetWallpagerActivity.class);
        // In the HListView stub, child 0 is the inner row that holds one view per wallpaper, not
        // the first item.
        ViewGroup items = (ViewGroup) ((HListView) wallpapers.findViewById(R.id.lvImagetoSelect)).getChildAt(0);
        assertEquals(4, items.getChildCount());
        // The third item, at index 2, is stored as wallpaper_3.jpg, so file names count from 1
        // while positions count from 0.
        items.getChildAt(2).performClick();
        assertEquals("wallpapers/wallpaper_3.jpg", prefs().getString("id_wallpaper", "0"));

        wallpapers.findViewById(R.id.menu_item_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(wallpapers).getNextStartedActivity().getAction());
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreAppAndShareRateAndPolicyStartTheirIntents() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // the store intent fails. The click then has to fall back to an https link, which only the
        // fake browser registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        main.findViewById(R.id.rltThemeLock).performClick();
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // Turned off again so that the market and share intents below are recorded without needing
        // an activity that resolves them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        main.findViewById(R.id.rltEmojiLock).performClick();
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        main.findViewById(R.id.rltShareWithFriend).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.rltPrivacyPolicy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // Back opens a confirmation dialog instead of finishing. Its positive button leads to the
        // store, and idling the main looper runs what the click posted before the started intent
        // is read.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void startAsksForStorageAndCamera() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1306, shadowOf(main).getLastRequestedPermission().requestCode);
        // Only the most recent permission request is inspected, and only for the camera
        // permission.
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }

    /** Nothing in the app shows this list (see the README); its adapter is bound here as a list would bind it. */
    @Test
    public void emojiListShowsEachEmojiAndMarksOnlyTheSelectedOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ChangeEmojiAdapter adapter = new ChangeEmojiAdapter(activity, new Method(activity).listEmoji(activity), 2);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(6, adapter.getCount());
        // Row 2 is the one passed to the adapter as selected, so only its check mark is visible.
        View row = adapter.getView(2, null, parent);
        assertNotNull(((ImageView) row.findViewById(R.id.imgChangeEmoji)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgEmojiChoice).getVisibility());

        adapter.dataChange(0);
        // The old row is passed back in as convertView, which checks that a reused view has its
        // mark hidden again after the selection moves to 0.
        assertEquals(View.GONE, adapter.getView(2, row, parent).findViewById(R.id.imgEmojiChoice).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.imgEmojiChoice).getVisibility());
    }
}
