/*
 * Shows a preview lockscreen over a chosen wallpaper and lets the user pick one of the bundled
 * asset images, share it, or set it as the system wallpaper. findView wires the views, loads the
 * asset names into a horizontal list, and restores the last choice through setBg, while
 * InitDataTask fills the clock and date labels once. The selected asset name lives in
 * pathWallpaper, which onItemClick, setBg, share and setWallpaper all read or write. It is also
 * persisted under id_wallpaper in the pre_CircleLockscreen preferences. Shimmer animates the hint
 * text and AdsUtils adds a banner.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.adapters.ShowWallpaperAdapters;
import com.sytenia.note9lockscreen.customview.ClockopiaTextView;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.utils.AdsUtils;
import com.sytenia.note9lockscreen.utils.Method;
import com.google.android.gms.ads.AdView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SetWallpagerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ShowWallpaperAdapters showWallpaperAdapters;
    /**
     * Asset file names under the wallpapers folder, in the order the list shows them; the adapter
     * is handed this same list object.
     */
    private List<String> listImage;
    private HListView lvImagetoSelect;
    private ImageView imgShow;
    /**
     * Clock text written by InitDataTask in the background and read after it finishes, in k:mm
     * form such as 9:05 or 23:40.
     */
    private String time;
    private SharedPreferences sharedPreferences;
    private String amPmString;
    private String hourText, weekInMonthText;
    /**
     * Date parts filled in by InitDataTask: the day number, plus the short month and short weekday
     * in US English, such as 5, Mar and Mon.
     */
    private String dayOfMonth, month, weekday;
    private ClockopiaTextView txv_layout_unlock_hour;
    private ClockopiaTextView txv_layout_unlock_minus;
    private SFUIRegularTextView txv_layout_unlock_day;


    private ShimmerTextView shimmer_tv;
    private Shimmer shimmer;
    private Method method;
    /**
     * Current wallpaper reference, usually an asset name, though setBg may store a path_wallpaper
     * value here; share and setWallpaper both read it.
     */
    private String pathWallpaper = "";
    private AdView mAdView;
    private AdsUtils adsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_wallpaper);
        findView();
    }

    private void findView() {
        method = new Method(this);
        listImage = new ArrayList<>();
        // id_wallpaper, path_wallpaper, position_wallpaper and color_date_time are all read from
        // this one preference file.
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", Activity.MODE_PRIVATE);
        lvImagetoSelect = (HListView) findViewById(R.id.lvImagetoSelect);
        imgShow = (ImageView) findViewById(R.id.imgShow);
        txv_layout_unlock_hour = (ClockopiaTextView) findViewById(R.id.txv_layout_unlock_hour);
        txv_layout_unlock_minus = (ClockopiaTextView) findViewById(R.id.txv_layout_unlock_minus);
        txv_layout_unlock_day = (SFUIRegularTextView) findViewById(R.id.txv_layout_unlock_day);
        shimmer_tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        this.findViewById(R.id.menu_item_set_wallpaper).setOnClickListener(this);
        this.findViewById(R.id.menu_item_share).setOnClickListener(this);

        lvImagetoSelect.setOnItemClickListener(this);
        // Replaces the empty list created above; listImage must be filled before setBg runs, since
        // setBg may read its last entry.
        listImage = method.getAllNameImageByType(this, "wallpapers");
        // Marks the saved position_wallpaper with a check; the default 100 marks nothing unless
        // there are more than 100 images.
        showWallpaperAdapters = new ShowWallpaperAdapters(this, listImage, sharedPreferences.getInt("position_wallpaper", 100));
        lvImagetoSelect.setAdapter(showWallpaperAdapters);
        txv_layout_unlock_hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        txv_layout_unlock_minus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        txv_layout_unlock_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        shimmer = new Shimmer();
        shimmer.start(shimmer_tv);
        shimmer.setDuration(2500).setStartDelay(1000);
        // One stored color, white if unset, is applied to the hour, minute and date labels.
        txv_layout_unlock_hour.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_minus.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        new InitDataTask().execute();
        setBg();
        mAdView = (AdView) findViewById(R.id.adView);
        adsUtils = new AdsUtils(this);
        adsUtils.buildBannerAds(mAdView);

    }

    @Override
    protected void onDestroy() {
        shimmer.cancel();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Loads the tapped asset straight from the APK assets with Glide into the large preview.
        Glide.with(this).load("file:///android_asset/" + listImage.get(position)).into(imgShow);
        // Moves the check mark in the list to the tapped row.
        showWallpaperAdapters.dataChange(position );
        // Persists the asset name so setBg restores it next time, then passes the stored value on
        // to method.onRunning.
        method.SaveString(String.valueOf(listImage.get(position)), "id_wallpaper", sharedPreferences);
        method.onRunning(getApplication(), sharedPreferences.getString("id_wallpaper", ""));
        // Keeps the in-memory choice in step for share and for the set-wallpaper dialog.
        pathWallpaper = listImage.get(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_item_share:
                share();
                break;
            case R.id.menu_item_set_wallpaper:
                setWallaperDilog();
                break;
        }
    }

    /**
     * Shares the current wallpaper as an image/png stream. The decoded asset bitmap is first
     * inserted into MediaStore to get a content URI. If any step throws, for example Uri.parse
     * given a null result from insertImage, pathWallpaper itself is sent as the URI instead.
     */
    private void share() {
        try {
            Uri bmpUri = null;

            String pathofBmp =
                    MediaStore.Images.Media.insertImage(getContentResolver(), method.getBitmapFromAsset(this, pathWallpaper),
                            "title", null);
            bmpUri = Uri.parse(pathofBmp);

            final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
            emailIntent1.setType("image/png");
            startActivity(emailIntent1);
        } catch (Exception e) {
            Uri bmpUri = Uri.parse(pathWallpaper);
            final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
            emailIntent1.setType("image/png");
            startActivity(emailIntent1);
        }
    }

    /**
     * Asks for confirmation. Only Yes calls setWallpaper, using pathWallpaper as it is at the
     * moment of the click; No just closes the dialog.
     */
    private void setWallaperDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set wallpaper")
                .setMessage("Are you sure set this image to wallpaper?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setWallpaper(pathWallpaper);
                dialogInterface.cancel();
            }
        }).create().show();

    }

    /**
     * Decodes the path as an asset and applies it with WallpaperManager, showing a toast on
     * success. If that throws, pathWallpaper is decoded as a plain file and applied without a
     * toast, and a failure there is logged and told with a toast.
     */
    private void setWallpaper(String path) {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        try {
            Bitmap decodedSampleBitmap = method.getBitmapFromAsset(this, path);
            wm.setBitmap(decodedSampleBitmap);
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bm = BitmapFactory.decodeFile(pathWallpaper);
            try {
                wm.setBitmap(bm);
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restores the preview from preferences in priority order: an id_wallpaper asset name, else a
     * path_wallpaper value loaded by Glide, else the built-in drawable. The string 0 marks an
     * unset key. In the last case pathWallpaper becomes the final asset name, so an empty asset
     * list throws here.
     */
    private void setBg() {
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            String id = sharedPreferences.getString("id_wallpaper", "0");
            Glide.with(this).load("file:///android_asset/" + id).into(imgShow);
            pathWallpaper = id;
        } else {
            String pathValue = sharedPreferences.getString("path_wallpaper", "0");
            if (pathValue.equalsIgnoreCase("0")) {
                imgShow.setImageResource(R.drawable.image);
                pathWallpaper = listImage.get(listImage.size() - 1);
            } else {
                Glide.with(this).load(pathValue).into(imgShow);
                pathWallpaper = pathValue;
            }
        }
    }


    /**
     * Collects the time and date strings off the main thread, then shows them on it.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Pads numbers to two digits, so 9 becomes 09.
         */
        DecimalFormat df = new DecimalFormat("00");

        @Override
        protected Void doInBackground(Void... params) {
            Calendar calendar = Calendar.getInstance();
            int weekInMonthValue = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            int hourValue = calendar.get(Calendar.HOUR);
            calendar.get(Calendar.DAY_OF_WEEK);
            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            weekInMonthText = String.valueOf(weekInMonthValue);
            hourText = String.valueOf(hourValue);
            if (hourText.length() < 2) {
                new StringBuilder("0").append(hourText);
            }
            if (weekInMonthText.length() < 2) {
                new StringBuilder("0").append(weekInMonthText);
            }
            Date date = new Date();
            // H is the hour from 0 to 23, so 9 a.m. reads 9:05 and just after midnight reads
            // 0:05.
            SimpleDateFormat formatter = new SimpleDateFormat("H:mm", Locale.US);
            time = formatter.format(date);
            SimpleDateFormat formatter2 = new SimpleDateFormat("a", Locale.US);
            amPmString = formatter2.format(date);
            SimpleDateFormat formatter3 = new SimpleDateFormat("MMM", Locale.US);
            month = formatter3.format(calendar.getTime());
            SimpleDateFormat formatter5 = new SimpleDateFormat("EEE", Locale.US);
            weekday = formatter5.format(new Date());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Created inside onPostExecute, which runs on the main thread, so this Handler posts
            // to the main looper, where the labels can be updated.
            Handler mainHandler = new Handler();
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isLang = Locale.getDefault().getLanguage().equals("vi");
                            // Splits the H:mm text at the colon and pads each part again, so 9:05
                            // gives 09 and 05.
                            String h = df.format(Integer.parseInt(time.split("\\:")[0]));
                            String m = df.format(Integer.parseInt(time.split("\\:")[1]));
                            txv_layout_unlock_hour.setText(h);
                            txv_layout_unlock_minus.setText(m);

                            // When the device language is Vietnamese, the day goes before the
                            // month: Mon, 5 Mar instead of Mon, Mar 5.
                            if (!isLang) {
                                txv_layout_unlock_day.setText(weekday + ", " + month + " " + dayOfMonth);
                            } else {
                                txv_layout_unlock_day.setText(weekday + ", " + dayOfMonth + " " + month);
                            }
                        }
                    }).run();
                }
            };
            mainHandler.post(myRunnable);
        }
    }
}
