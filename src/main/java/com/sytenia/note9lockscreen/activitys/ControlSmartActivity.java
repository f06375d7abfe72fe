/*
 * Opens one system screen or app on top of the lock screen, picked by the "key_start" extra, or
 * sets up the camera torch. Each launcher first gets the GeneralService singleton, starts the
 * target for a result, then passes false to visibleLockNormal and starts the home-key watcher; a
 * target that cannot be started finishes this activity with the lock left up. When the
 * target returns, onActivityResult passes true back to the service and stops the watcher. For
 * every code except 12 it also finishes this activity. A home press or long press does the same
 * restore-and-finish. The flash helpers share a static Camera and Parameters, which getCamera must
 * fill before the torch can be switched.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.callbacks.OnHomePressedListener;
import com.sytenia.note9lockscreen.services.GeneralService;
import com.sytenia.note9lockscreen.utils.HomeWatchClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlSmartActivity extends Activity{
    /**
     * Created in onCreate before startUp, started by each launcher, then stopped and set to null
     * in onFinish, so it must not be used after onFinish runs.
     */
    private HomeWatchClass mHomeWatcherClass;

    /**
     * Request codes given to startActivityForResult. onActivityResult treats them all alike, apart
     * from 12, which is the emergency dialer's code.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CALCULATOR_ACTIVITY_REQUEST_CODE = 201;
    private static final int ALARMMANAGER_ACTIVITY_REQUEST_CODE = 202;
    private static final int MUSIC_PLAYER_ACTIVITY_REQUEST_CODE = 203;
    private static final int FLIGHT_MODE_ACTIVITY_REQUEST_CODE = 204;
    private static final int AIRPLANE_MODE_ACTIVITY_REQUEST_CODE = 205;
    private static final int G3_MODE_ACTIVITY_REQUEST_CODE = 206;

    private static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * An explicit component in the system Settings app, used by build3G. If the device has no such
     * activity, the launch throws ActivityNotFoundException, which build3G catches.
     */
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = SETTINGS_PACKAGE + ".Settings$DataUsageSummaryActivity";

    /**
     * Camera parameters, filled by getCamera and re-read before every flash change. They are null
     * while no camera has been opened.
     */
    static Parameters params;
    private SharedPreferences sharedPreferences;

    /**
     * A static camera shared by all instances. It stays open until stopCamera releases it.
     */
    private static Camera camera;
    /**
     * True only after turnOnFlash has set torch mode. checkflash reads it to decide which way to
     * switch.
     */
    private boolean isFlashOn;
    private boolean hasFlash;

    private static ControlSmartActivity mContext;

    /**
     * Returns the static mContext field, which onFinish sets to null.
     */
    public static ControlSmartActivity getInstance() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Must exist before startUp, because every launcher calls startWatch on it.
        mHomeWatcherClass = new HomeWatchClass(this);

        sharedPreferences = this.getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);

        // Both callbacks restore the lock with true and finish. If the service is not running,
        // nothing happens and this activity stays open.
        mHomeWatcherClass.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                GeneralService lock = GeneralService.getInstance();
                if (lock != null) {
                    try {
                        lock.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception check) {
                        check.printStackTrace();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
                GeneralService lock = GeneralService.getInstance();
                if (lock != null) {
                    try {
                        lock.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception check) {
                        check.printStackTrace();
                    }
                }
            }
        });

        startUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Emergency dialer return: the lock is restored and the watcher stopped, but this activity
        // is not finished here.
        if (requestCode == 12) {
            GeneralService lock = GeneralService.getInstance();
            if (lock != null) {
                try {
                    lock.visibleLockNormal(true);
                    mHomeWatcherClass.stopWatch();
                } catch (Exception check) {
                    check.printStackTrace();
                }
            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE
                || requestCode == CALCULATOR_ACTIVITY_REQUEST_CODE
                || requestCode == ALARMMANAGER_ACTIVITY_REQUEST_CODE
                || requestCode == MUSIC_PLAYER_ACTIVITY_REQUEST_CODE
                || requestCode == FLIGHT_MODE_ACTIVITY_REQUEST_CODE
                || requestCode == G3_MODE_ACTIVITY_REQUEST_CODE
                || requestCode == AIRPLANE_MODE_ACTIVITY_REQUEST_CODE) {

            // Every other launch code restores through visibleLock(true) rather than
            // visibleLockNormal, then stops watching and finishes.
            GeneralService lock = GeneralService.getInstance();
            if (lock != null) {
                try {
                    lock.visibleLock(true);
                    mHomeWatcherClass.stopWatch();
                    onFinish();
                } catch (Exception check) {
                    check.printStackTrace();
                }
            }

        }
    }


    private void startUp() {
        // The match is case-insensitive, so "Music" and "music" both open the music player. A
        // missing or unknown key launches nothing and leaves this activity open.
        String key = getIntent().getStringExtra("key_start");
        if (key != null) {
            if (key.equalsIgnoreCase("calculator")) {

                buildCalculator();

            } else if (key.equalsIgnoreCase("alarm")) {

                buildAlarmclock();

            } else if (key.equalsIgnoreCase("start_camera_s8")) {

                buildCamera();

            }else if (key.equalsIgnoreCase("emergency")) {

                buildEmergencyDialer();

            } else if (key.equalsIgnoreCase("flash")) {

                buildFlash();

            } else if (key.equalsIgnoreCase("music")) {

                buildMusicPlayer();

            } else if (key.equalsIgnoreCase("filghtmode")) {

                buildpflightmode();

            } else if (key.equalsIgnoreCase("plane")) {

                buildPlaneMode();
            } else if (key.equalsIgnoreCase("3g")) {

                build3G();
            }
        }
    }


    public void onFinish() {
        // The watcher is stopped and cleared only once, so a repeat call skips that step. Any
        // exception is printed so that finish() still runs.
        try {
            if (mHomeWatcherClass != null) {
                mHomeWatcherClass.stopWatch();
                mHomeWatcherClass = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        // Cleared after finish so that getInstance returns null from then on.
        mContext = null;
    }

    public void buildAlarmclock() {
        // Every launcher follows this pattern: if the service instance is null, nothing is
        // launched and the watcher is not started.
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                Intent iAlarm = new Intent(AlarmClock.ACTION_SET_ALARM);
                // SINGLE_TOP reuses the target activity if it is already at the top of the stack
                // instead of stacking a new copy.
                iAlarm.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(iAlarm, ALARMMANAGER_ACTIVITY_REQUEST_CODE);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
                onFinish();
            }
        }
    }

    public void buildPlaneMode() {
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                Intent intentAirplaneMode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intentAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intentAirplaneMode, AIRPLANE_MODE_ACTIVITY_REQUEST_CODE);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
                onFinish();
            }
        }
    }


    public void build3G() {
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                // An ACTION_MAIN intent aimed at the explicit data-usage component, so no intent
                // resolution takes place.
                Intent intent = new Intent(Intent.ACTION_MAIN,null);
                ComponentName cn = new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS );
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent,G3_MODE_ACTIVITY_REQUEST_CODE);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

            }
            catch (ActivityNotFoundException e)
            {
                // Only ActivityNotFoundException is caught here, so any other exception raised in
                // the try block propagates to the caller.
                Log.v("fff", "Data settings usage Activity is not present");
                onFinish();
            }
        }
    }

    /**
     * build Emergency Dialer
     */
    public void buildEmergencyDialer() {
        GeneralService lock = GeneralService.getInstance();

        if (lock != null) {
            try {
                Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                // Code 12 lands in the first branch of onActivityResult, which restores the lock
                // without finishing.
                startActivityForResult(intent, 12);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
                onFinish();
            }
        }
    }

    /**
     * build Camera
     */
    public void buildCamera() {
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                Intent camera = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                camera.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(camera, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("thunt", "Exception:", e);
                onFinish();
            }
        }
    }

    /**
     * build flight mode
     */
    public void buildpflightmode() {
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                // Started once, in this task, so its result comes back when it closes.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, FLIGHT_MODE_ACTIVITY_REQUEST_CODE);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

            } catch (Exception e) {
                Log.e("", "", e);
                onFinish();
            }
        }
    }

    /**
     * build MusicPlayer
     */
    public void buildMusicPlayer() {
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                // Same flag and launch sequence as the flight-mode launcher, aimed at the music
                // player action.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, MUSIC_PLAYER_ACTIVITY_REQUEST_CODE);
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
                onFinish();
            }
        }
    }

    /**
     * build Calculator
     */
    public void buildCalculator() {
        GeneralService lock = GeneralService.getInstance();
        if (lock != null) {
            try {
                // Scans installed packages for the first one whose lowercased name contains
                // "calcul", in the order PackageManager returns them. For example,
                // "com.android.calculator2" matches and the loop stops there. If nothing matches,
                // nothing is launched and this activity finishes with the lock left up.
                ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
                PackageManager pm = getPackageManager();

                List<PackageInfo> packs = pm.getInstalledPackages(0);
                for (PackageInfo pi : packs)
                    if (pi.packageName.toLowerCase().contains("calcul")) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("appName", pi.applicationInfo
                                .loadLabel(pm));
                        map.put("packageName", pi.packageName);
                        items.add(map);
                        break;
                    }

                if (items.size() > 0) {
                    String packageName = (String) items.get(0).get("packageName");
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity. setFlags then throws a NullPointerException, which the catch below
                    // logs before finishing.
                    Intent i = pm.getLaunchIntentForPackage(packageName);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, CALCULATOR_ACTIVITY_REQUEST_CODE);
                    lock.visibleLockNormal(false);
                    mHomeWatcherClass.startWatch();
                } else {
                    onFinish();
                }

            } catch (Exception e) {
                Log.e("", "", e);
                onFinish();
            }
        }
    }


    /**
     * build Flash
     */
    public void buildFlash() {

        // Only opens the camera and shows a toast if the device reports no flash. Switching the
        // torch on or off happens later, through checkflash.
        getCamera();
        checkflashsystem(this);
    }

    /**
     * getCamera
     */
    public static void getCamera() {
        // Opens the camera only once. A RuntimeException, for example when another app holds the
        // camera, is swallowed and leaves unassigned fields null, so the torch methods then return
        // early.
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * addflashmode
     */
    public void addflashmode(ImageButton ibtnApp) {
        try{
            // If params is null, the exception goes to the catch, which releases the camera and
            // shows the off icon.
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                ibtnApp.setImageResource(R.drawable.ic_flash_on);
            } else {
                ibtnApp.setImageResource(R.drawable.ic_flash_off);
            }
        } catch (Exception e) {
            stopCamera();
            ibtnApp.setImageResource(R.drawable.ic_flash_off);
        }
    }

    /**
     * detect flash light on device support or not
     */
    public Boolean checkFlashship(Context mContext) {
        // The result is also stored in hasFlash as a side effect.
        return hasFlash = mContext.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * check flash has device support
     */
    public boolean checkflashsystem(Context mContext) {
        if (!checkFlashship(mContext)) {

            Toast.makeText(mContext, "no flash!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * detect to ON/OFF flash light
     */
    public void checkflash(ImageView ibtnApp,int drawableResId_pressed, int drawableResId_normal) {

        // Switches in the opposite direction from the current isFlashOn state.
        if (isFlashOn)
            turnOffFlash(ibtnApp,drawableResId_pressed, drawableResId_normal);
        else
            turnOnFlash(ibtnApp,drawableResId_pressed, drawableResId_normal);
    }

    /**
     * Turning Off flash
     */
    private void turnOffFlash(ImageView ibtnApp, int drawableResId_pressed, int drawableResId_normal) {
        if (isFlashOn) {
            // Returns without touching isFlashOn or the icon when no camera is open.
            if (camera == null || params == null) {
                return;
            } else {
                // Re-reads the parameters from the camera before changing the flash mode. The
                // preview is stopped once the flash is off.
                params = camera.getParameters();
                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                isFlashOn = false;
                // changing button/switch image
                toggleButtonImage(ibtnApp,drawableResId_pressed, drawableResId_normal);
            }
        }
    }

    /**
     * check for ON and OFF button image
     */
    private void toggleButtonImage(ImageView ibtnApp, int drawableResId_pressed, int drawableResId_normal) {
        // Shows the pressed image while the flash is on and the normal image otherwise.
        if (isFlashOn) {
            ibtnApp.setImageResource(drawableResId_pressed);
        } else {
            ibtnApp.setImageResource(drawableResId_normal);
        }
    }

    /**
     * Turning On flash
     */
    private void turnOnFlash(ImageView ibtnApp, int drawableResId_pressed, int drawableResId_normal) {

        if (!isFlashOn) {

            if (camera == null || params == null) {
                return;
            }
            // Sets torch mode and starts the preview, then marks the flash as on and updates the
            // icon.
            params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
            // changing button/switch image
            toggleButtonImage(ibtnApp,drawableResId_pressed,drawableResId_normal);
        }
    }

    /**
     * Nulling the static field lets the next getCamera reopen it. Because the field is static,
     * this affects every instance.
     */
    public void stopCamera() {
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
