/*
 * Bundles small Android helpers that share no state: toasts, SharedPreferences writes, vibrations,
 * share and store intents, asset listing and decoding, display and battery checks, and a fixed
 * emoji drawable list. Only showToast uses the Context given to the constructor. Every other
 * method takes its own Context or Activity, so one instance can serve several screens. requestRate
 * records RATE_APP through this class's own SaveBoolean. onRunning reaches the lock-screen service
 * through its static GeneralService.getInstance() accessor, and does nothing to it when that
 * accessor returns null.
 */
package com.sytenia.note9lockscreen.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.models.EmojiModel;
import com.sytenia.note9lockscreen.services.GeneralService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Method {

    /**
     * Context used only by showToast; the other methods ignore it in favour of their parameters.
     */
    private Context mContext;

    /**
     * Releases an unlock-sound player once it has played.
     */
    public static final MediaPlayer.OnCompletionListener RELEASE_ON_COMPLETION = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            // Releasing frees the player's native resources, so the player must not be started or
            // reused after it completes.
            player.release();
        }
    };

    public Method(Context context) {
        this.mContext = context;
    }

    public void showToast(String mess) {
        Toast.makeText(mContext, mess, Toast.LENGTH_SHORT).show();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call already sees the new value. The same holds for SaveString and
     * SaveInt.
     */
    public void SaveBoolean(boolean values, String key, SharedPreferences pre) {
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(key, values);
        editor.apply();
    }

    public void SaveString(String values, String key, SharedPreferences pre) {
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key, values);
        editor.apply();
    }

    public void SaveInt(int values, String key, SharedPreferences pre) {
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(key, values);
        editor.apply();
    }


    /**
     * The three vibrate helpers differ only in duration: 500 ms here, 200 ms in runVibrateShort
     * and 50 ms in runVibrateDot. All of them need the VIBRATE permission.
     */
    public void runVibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    public void runVibrateShort(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);
    }

    public void animShake(Context context, View v) {
    }

    public void runVibrateDot(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }

    public void shareAppWithIntent(Context context) {
        // The store link is built from the running package name, so it follows the application ID
        // with no hard-coded value.
        String shareBody = "Try this application, and you will love it \n http://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    public String getGSMMobile(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getSimOperatorName();
    }

    public String getImagePathFromUri(Context context, Uri uri) {
        String fileName = null;
        String[] filePath = {MediaStore.Images.Media.DATA};
        // Asks the content resolver only for the MediaStore DATA column, which holds a file-system
        // path for media rows.
        Cursor c = context.getContentResolver().query(uri, filePath,
                null, null, null);
        // A null cursor means the URI could not be resolved as a media row, so the URI's own path
        // component is returned instead.
        if (c == null) {
            fileName = uri.getPath();
        } else {
            boolean hasRow = c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            // An empty cursor or one without the column falls back to the URI's path as well.
            fileName = hasRow && columnIndex >= 0 ? c.getString(columnIndex) : uri.getPath();
            // The cursor is closed only after the string has been read from it.
            c.close();
        }
        return fileName;
    }

    /**
     * Lists the entries of an asset folder and returns them as asset-relative paths. For folder
     * "wallpapers" containing "a.jpg", the result holds "wallpapers/a.jpg", ready for
     * getBitmapFromAsset. If listing throws IOException, the empty array stays in place and an
     * empty list is returned.
     */
    public List<String> getAllNameImageByType(Context context, String nameFloder) {
        List<String> listStrImage = new ArrayList<>();
        AssetManager am = context.getAssets();
        String[] files = new String[0];
        try {
            files = am.list(nameFloder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < files.length; i++)
            files[i] = nameFloder + "/" + files[i];

        // Copies the prefixed names into the list in the order the asset manager returned them.
        for (int i = 0; i < Arrays.asList(files).size(); i++) {
            listStrImage.add(Arrays.asList(files).get(i));
        }
        return listStrImage;
    }

    public void requestRate(final Activity activity, final SharedPreferences pre) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle("Rate for app!");
        builder.setMessage("Do you feel useful application?\nLet take 5 stars rating for the developer!");

        // Tries the store app through a market: URI first, and opens the same page over https if
        // no activity handles it. Only this button sets RATE_APP to true, so a caller can use that
        // flag to decide whether to ask again.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                SaveBoolean(true, Constand.RATE_APP, pre);
                dialog.dismiss();
                // Both buttons finish the calling activity, so the dialog is the last thing that
                // screen shows.
                activity.finish();
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });

        builder.create().show();
    }

    public void readPolicy(String url, Activity v) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        v.startActivity(intent);
    }

    // Soft keys are present when the usable display area is smaller than the real screen size
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasSoftKeys(Context context, WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics includes areas taken by system decorations, while getMetrics covers only
        // the area apps can use. For example, a real height of 2220 against a usable height of
        // 2076 makes the method return true.
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public float dipToPx(Context mContext, float dpValue) {
        // Converts using the screen density. At density 3.0, 16 dp becomes 48 px.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
        return pixels;

    }


    /**
     * Shows "Completed!" and then asks the running service to rebuild the lock-screen background.
     * The rebuild is skipped when getInstance() returns null.
     */
    public void onRunning(Context context, String txt) {
        Toast.makeText(context, "Completed!", Toast.LENGTH_SHORT).show();
        if (GeneralService.getInstance() != null) {
            GeneralService.getInstance().setupBackGroundLockScreen();
        }
    }

    public boolean isPhonePluggedIn(Context mContext) {
        boolean charging = false;
        try {
            // Registering a null receiver for the sticky battery broadcast returns the last
            // battery intent without subscribing to future ones.
            Intent intent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean acCharge = status == BatteryManager.BATTERY_STATUS_CHARGING;

            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge1 = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            // Reports true if the status is charging, or if power comes from USB or AC even when
            // the battery is full. For example, AC plugged at full charge still gives true. Any
            // exception, such as a null intent, leaves the result false.
            if (acCharge)
                charging = true;
            if (usbCharge)
                charging = true;
            if (acCharge1)
                charging = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charging;
    }

    public void setAnimation(Context context, View v) {
    }

    /**
     * Decodes a file from the assets root, for example "wallpapers/a.jpg". The result is null if
     * the asset cannot be opened or the stream does not decode to an image.
     */
    public Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a new list of six drawable pairs in a fixed order on each call. Each pair couples a
     * resting drawable with its "onsrc" or "active" counterpart.
     */
    public List<EmojiModel> listEmoji(Context mContext) {
        List<EmojiModel> listEmoji = new ArrayList<>();
        listEmoji.add(new EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_4_src), ContextCompat.getDrawable(mContext, R.drawable.icon_4_onsrc)));
        listEmoji.add(new EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_8_src), ContextCompat.getDrawable(mContext, R.drawable.icon_8_onsrc)));
        listEmoji.add(new EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_3_src), ContextCompat.getDrawable(mContext, R.drawable.icon_3_onsrc)));
        listEmoji.add(new EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.node_small_normal), ContextCompat.getDrawable(mContext, R.drawable.node_small_active)));
        listEmoji.add(new EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_5_src), ContextCompat.getDrawable(mContext, R.drawable.icon_5_onsrc)));
        listEmoji.add(new EmojiModel(ContextCompat.getDrawable(mContext, R.drawable.icon_2_src), ContextCompat.getDrawable(mContext, R.drawable.icon_2_onsrc)));
        return listEmoji;
    }
}
