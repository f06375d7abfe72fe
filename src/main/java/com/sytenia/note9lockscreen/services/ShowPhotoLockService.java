/*
 * Keeps a full-screen lock overlay on top of other apps from a background service that restarts
 * itself if killed, and updates its status bar, clock and wallpaper from system broadcasts and
 * shared preferences. onCreate registers the broadcast receivers, builds and attaches the overlay
 * through initState, initView, attachLockScreenView and findID, then starts the phone listeners.
 * Unlocking takes either an upward swipe or, when enable_pass is set, a matching pattern, and both
 * paths end in visibleLock(false). Other classes reach the running service through the static
 * showLockscreenService field.
 */
package com.sytenia.note9lockscreen.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.activitys.ControlLockMainActivity;
import com.sytenia.note9lockscreen.activitys.ControlSmartActivity;
import com.sytenia.note9lockscreen.callbacks.OnHomePressedListener;
import com.sytenia.note9lockscreen.customview.BlurView;
import com.sytenia.note9lockscreen.customview.ClockopiaTextView;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.models.EmojiModel;
import com.sytenia.note9lockscreen.utils.Method;
import com.sytenia.note9lockscreen.utils.OnSwipeTouchListener;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShowPhotoLockService extends Service implements View.OnClickListener {
    /**
     * viewLock is the root of the overlay window; every view field below is found inside it by
     * findID and is null until the overlay has been attached.
     */
    private View viewLock, childLayout;
    public WindowManager mWindowManager;
    private LayoutParams mParams;
    private LayoutInflater mInflater, inflater;
    public FrameLayout frame_imageCustom;
    private RelativeLayout rlt_slide_camera, rltpattern_lock_view, sliding_down_toolbar_layout, infor_statusbar;
    public ImageView img_backgroundLockScreen;
    private SharedPreferences sharedPreferences;
    private Bitmap mBitmap;
    private SFUIRegularTextView tvWrong, tv_mobi, tv_batter;
    private PatternLockView mPatternLockView;
    private ClockopiaTextView txv_layout_unlock_hour, txv_layout_unlock_minus;
    private SFUIRegularTextView txv_layout_unlock_day;
    private ImageView imgCameraS8;
    private Method otherMethods;
    /**
     * Set by the call-state listener; while true, visibleLock skips writing the light_now
     * preference, but the other steps still run.
     */
    private boolean isCalling = false;
    public ShimmerTextView stvLayoutUnlock;
    private Shimmer shimmer;
    /**
     * Refreshed from the pass_save preference at the start of each pattern drawing, so a password
     * changed elsewhere applies to the next attempt.
     */
    private String passCheck;
    private Context mContext;
    private List<EmojiModel> listEmoji;
    private OnHomePressedListener mListener;
    private BlurView blurring_view;
    private TelephonyManager Tel;
    private MyPhoneStateListener MyListener;
    private MyPhoneStateCallingListener phoneStateListener;
    private ImageView img_wifi, img_plane, img_bluetooth, img_charging, img_batter;
    private LinearLayout ln_wave;
    private ImageView wave;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses the system-dialog close broadcast to detect Home and Recents presses, which an overlay
     * window does not get as key events.
     */
    private BroadcastReceiver homeKeyClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                // The reason extra tells the two buttons apart: homekey maps to onHomePressed and
                // recentapps to onHomeLongPressed. Any other reason, or no listener, is ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (mListener != null) {
                        if (reason.equals("homekey")) {
                            mListener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the instance stored in onCreate. It is null until the service has been created.
     */
    public static ShowPhotoLockService getInstance() {
        return showLockscreenService;
    }


    public static ShowPhotoLockService showLockscreenService;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receivers are registered before initState builds the views. Their callbacks write to
        // views that findID assigns later in this method, so the overlay has to exist by the time
        // they run.
        this.registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.registerReceiver(this.ChargingOnReceiver, new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED"));
        this.registerReceiver(this.ChargingOffReceiver, new IntentFilter("android.intent.action.ACTION_POWER_DISCONNECTED"));
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.registerReceiver(this.StrengthWifi, new IntentFilter(wifiFilter));
        this.registerReceiver(this.ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        IntentFilter lk_inten = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyClicked, lk_inten);
        IntentFilter time = new IntentFilter();
        time.addAction(Intent.ACTION_TIME_TICK);
        time.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        time.addAction(Intent.ACTION_TIME_CHANGED);
        this.registerReceiver(updateTime, new IntentFilter(time));
        // Every preference this class reads or writes, such as enable_pass, text_slide and the
        // wallpaper keys, lives in this one private file.
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);
        mContext = this;
        otherMethods = new Method(mContext);
        // Published for the swipe and pattern handlers and other classes, which reach the service
        // through getInstance.
        showLockscreenService = this;
        // Must run before setNameMobi and the charging check below, because both use views that
        // only findID assigns.
        initState();
        setNameMobi();
        // Seeds the charging icon at startup, because the power-connected receiver only fires on
        // later plug events.
        if (otherMethods.isPhonePluggedIn(this)) {
            img_charging.
                    setVisibility(View.VISIBLE);
            img_batter.setImageResource(R.drawable.ic_battery_full);
        }
        // Call-state listening starts before the signal listener. Both are removed in onDestroy.
        listenForCallState();
        getSignalStrengths();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it kills it, which runs
        // onCreate again and re-adds the overlay.
        return START_STICKY;
    }

    /**
     * Builds the window layout parameters, then inflates and attaches the lock view. The view is
     * only added once the parameters and window manager exist.
     */
    private void initState() {
        mParams = new LayoutParams();
        mParams.gravity = Gravity.CENTER;
        mParams.width = LayoutParams.MATCH_PARENT;
        mParams.height = LayoutParams.MATCH_PARENT;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The window covers the whole screen including the status bar area, keeps the screen on,
        // and is not focusable, so it never takes key input.
        mParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSPARENT;
        // Pre-Oreo overlays use the system-error window type. From Oreo on, the value is replaced
        // below with TYPE_APPLICATION_OVERLAY, which apps must use there.
        mParams.type = LayoutParams.TYPE_SYSTEM_ERROR;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mParams.flags |= LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        if (mWindowManager == null)
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initView();
        attachLockScreenView();
    }

    private void initView() {
        // Both fields are only created when null, so the overlay view is inflated once and reused
        // by later visibleLock(true) calls.
        if (mInflater == null) mInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        if (viewLock == null)
            viewLock = mInflater.inflate(R.layout.layout_lockscreen_service, null);
    }

    /**
     * lock màn hình
     */
    private void attachLockScreenView() {
        // Skips attaching if any piece is missing. findID runs after addView, so view lookups only
        // happen on an attached tree.
        if (mWindowManager != null && viewLock != null && mParams != null) {
            hideNavigationBar();
            mWindowManager.addView(viewLock, mParams);
            viewLock.setFocusableInTouchMode(true);
            findID();
        }
    }

    /****
     * Hide
     *************************************************************/
    public void hideNavigationBar() {
        try {
            // Immersive full-screen flags hide the status and navigation bars on the overlay view.
            // visibleLock and visibleLockNormal re-apply them each time the lock is shown.
            final int flags = View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Any exception, for example from a null viewLock, is caught and logged instead of
            // stopping the caller.
            viewLock.setSystemUiVisibility(flags);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tìm ID
     */
    private void findID() {
        tv_mobi = (SFUIRegularTextView) viewLock.findViewById(R.id.tv_mobi);
        tv_batter = (SFUIRegularTextView) viewLock.findViewById(R.id.tv_batter);
        img_wifi = (ImageView) viewLock.findViewById(R.id.img_wifi);
        img_plane = (ImageView) viewLock.findViewById(R.id.img_plane);
        img_bluetooth = (ImageView) viewLock.findViewById(R.id.img_bluetooth);
        img_charging = (ImageView) viewLock.findViewById(R.id.img_charging);
        img_batter = (ImageView) viewLock.findViewById(R.id.img_batter);
        ln_wave = (LinearLayout) viewLock.findViewById(R.id.ln_wave);
        wave = (ImageView) viewLock.findViewById(R.id.wave);

        infor_statusbar = (RelativeLayout) viewLock.findViewById(R.id.infor_statusbar);
        img_backgroundLockScreen = (ImageView) viewLock.findViewById(R.id.img_backgroundLockScreen);

        // The blur layer samples the wallpaper image and starts fully transparent with a light
        // overlay. The swipe and pattern handlers later raise its alpha to dim the screen behind
        // the pattern.
        blurring_view = (BlurView) viewLock.findViewById(R.id.blurring_view);
        blurring_view.setBlurredView(img_backgroundLockScreen);
        blurring_view.setBlurRadius(15);
        blurring_view.setAlpha(0f);
        blurring_view.setOverlayColor(Color.parseColor("#30000000"));
        blurring_view.invalidate();

        // Must follow the blur setup, because the wallpaper branches call setBlurredView on
        // blurring_view.
        setupBackGroundLockScreen();

        // Gives the custom status row a fixed 25dp height in pixels, rounded up: at density 2.75
        // this is ceil(68.75) = 69 px.
        int heightStatusBar = (int) Math.ceil(25 * mContext.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightStatusBar);
        infor_statusbar.setLayoutParams(pr);

        stvLayoutUnlock = (ShimmerTextView) viewLock.findViewById(R.id.stv_layout_unlock);
        rlt_slide_camera = (RelativeLayout) viewLock.findViewById(R.id.rlt_slide_camera);
        frame_imageCustom = (FrameLayout) viewLock.findViewById(R.id.frame_imageCustom);
        imgCameraS8 = (ImageView) viewLock.findViewById(R.id.imgCameraS8);
        rltpattern_lock_view = (RelativeLayout) viewLock.findViewById(R.id.rltpattern_lock_view);
        inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The unlock hint is taken from preferences, with an English default when none has been
        // saved. visibleLock re-reads it each time the lock is shown.
        String textSlide = sharedPreferences.getString("text_slide", "Swipe up to unlock");
        stvLayoutUnlock.setText(textSlide);
        tvWrong = (SFUIRegularTextView) viewLock.findViewById(R.id.tvWrong);
        sliding_down_toolbar_layout = (RelativeLayout) viewLock.findViewById(R.id.sliding_down_toolbar_layout);
        imgCameraS8.setOnClickListener(this);
        shimmer = new Shimmer();
        shimmer.setDuration(3000);
        shimmer.start(stvLayoutUnlock);
        // Creates the clock text views. It must run before InitDataTask is executed below, because
        // that task writes to them.
        setParamTopCenter();

        sliding_down_toolbar_layout.setOnTouchListener(new OnSwipeTouchListener(mContext) {
            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeBottom() {
                // A downward swipe only matters when a pattern is enabled: it hides the pattern
                // pad and returns the blur to its transparent resting state.
                if (sharedPreferences.getBoolean("enable_pass", false)) {
                    rltpattern_lock_view.setVisibility(View.INVISIBLE);
                    blurring_view.setBlurRadius(20);
                    blurring_view.setAlpha(0f);
                    blurring_view.setOverlayColor(Color.parseColor("#30000000"));
                    blurring_view.invalidate();
                }

            }

            @Override
            public void onSwipeTop() {
                // With a pattern enabled, an upward swipe dims the wallpaper with a darker overlay
                // and shows the pattern pad instead of unlocking.
                if (sharedPreferences.getBoolean("enable_pass", false)) {
                    blurring_view.setAlpha(1f);
                    blurring_view.setOverlayColor(Color.parseColor("#70000000"));
                    blurring_view.invalidate();
                    rltpattern_lock_view.setVisibility(View.VISIBLE);

                } else {
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        // The click sound is optional and released on completion through a shared
                        // listener from Method. If create returns null, the sound is skipped.
                        final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (mp != null) {
                            mp.setOnCompletionListener(Method.RELEASE_ON_COMPLETION);
                            mp.start();
                        }
                    }
                    // Unlocks by hiding this overlay and asking the main activity, if it is
                    // running, to finish. The pattern path does the same after a match.
                    if (ShowPhotoLockService.getInstance() != null) {
                        ShowPhotoLockService.getInstance().visibleLock(false);
                    }
                    if (ControlLockMainActivity.getInstance() != null) {
                        ControlLockMainActivity.getInstance().onFinish();
                    }
                }

            }
        });
        // Fills the clock right after the views exist. updateTime repeats this on every minute
        // tick and on time or zone changes.
        new InitDataTask().execute();

        mPatternLockView = (PatternLockView) viewLock.findViewById(R.id.pattern_lock_view);
        // The pattern view is wired after the swipe handler, but it stays invisible until an
        // upward swipe with enable_pass shows its container.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
    }

    /**
     * setup layout date time
     */
    @SuppressLint("NewApi")
    public void setParamTopCenter() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Top margin scales with screen width through integer division, for example 1080 / 33 = 32
        // px.
        params.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 33;

        // The date-time layout is inflated with include_normal as its root. The three clock text
        // views are then looked up inside whatever inflate returns.
        childLayout = inflater.inflate(R.layout.layout_show_date_time, (ViewGroup) viewLock.findViewById(R.id.include_normal));
        txv_layout_unlock_hour = (ClockopiaTextView) childLayout.findViewById(R.id.txv_layout_unlock_hour);
        txv_layout_unlock_minus = (ClockopiaTextView) childLayout.findViewById(R.id.txv_layout_unlock_minus);
        txv_layout_unlock_day = (SFUIRegularTextView) childLayout.findViewById(R.id.txv_layout_unlock_day);
        // Clears the frame first so repeated calls do not stack several date-time layouts.
        if (frame_imageCustom.getChildCount() != 0)
            frame_imageCustom.removeAllViews();
        frame_imageCustom.addView(childLayout, params);
        frame_imageCustom.setLayoutParams(params);
    }

    /**
     * Hiện lock screen normal
     */
    public void visibleLockNormal(boolean enable) {
        // Showing is immediate. Hiding is delayed 500 ms on the main thread.
        if (enable) {
            if (viewLock != null)
                viewLock.setVisibility(View.VISIBLE);
            hideNavigationBar();

        } else {
            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLock.setVisibility(View.GONE);
                }
            }, 500);
        }

    }

    @Override
    public void onDestroy() {
        // Removes the overlay, unregisters all eight receivers registered in onCreate and stops
        // both phone listeners. A receiver left registered would leak the service's context.
        mWindowManager.removeView(viewLock);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(homeKeyClicked);
        unregisterReceiver(updateTime);
        // LISTEN_NONE unregisters each listener. Tel and the call listener's manager come from the
        // same telephony system service.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        Tel.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Fires on each minute tick and when the time or time zone changes, and reruns the clock task
     * so the overlay clock stays current.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };

    /**
     * cập nhật mức pin
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            // level is the battery percentage extra, defaulting to 0 if missing. It is shown as
            // text, then bucketed into icons: for example 47 selects ic_battery_50 and 100 selects
            // ic_battery_full.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(String.valueOf(level).concat("%"));
            // Values outside 0 to 100 match no branch and leave the previous icon unchanged.
            // Several neighbouring ranges share one drawable.
            if (level >= 0 && level < 5) {
                img_batter.setImageResource(R.drawable.ic_battery_alert);
            } else if (level >= 5 && level < 10) {
                img_batter.setImageResource(R.drawable.ic_battery_alert);
            } else if (level >= 10 && level < 20) {
                img_batter.setImageResource(R.drawable.ic_battery_20);
            } else if (level >= 20 && level < 30) {
                img_batter.setImageResource(R.drawable.ic_battery_30);
            } else if (level >= 30 && level < 40) {
                img_batter.setImageResource(R.drawable.ic_battery_30);
            } else if (level >= 40 && level < 50) {
                img_batter.setImageResource(R.drawable.ic_battery_50);
            } else if (level >= 50 && level < 60) {
                img_batter.setImageResource(R.drawable.ic_battery_60);
            } else if (level >= 60 && level < 70) {
                img_batter.setImageResource(R.drawable.ic_battery_60);
            } else if (level >= 70 && level < 80) {
                img_batter.setImageResource(R.drawable.ic_battery_80);
            } else if (level >= 80 && level < 90) {
                img_batter.setImageResource(R.drawable.ic_battery_80);
            } else if (level >= 90 && level < 100) {
                img_batter.setImageResource(R.drawable.ic_battery_90);
            } else if (level == 100) {
                img_batter.setImageResource(R.drawable.ic_battery_full);
            }

        }
    };

    /****
     * OnClickListener
     *****************************************************/
    @Override
    public void onClick(View v) {
        // Only the camera icon is registered with this listener. A running camera activity is told
        // to build its camera; otherwise the activity is started with a key_start extra asking for
        // the camera.
        if (v == imgCameraS8) {
            if (ControlSmartActivity.getInstance() != null) {
                ControlSmartActivity.getInstance().buildCamera();
            } else {
                Intent i = new Intent(mContext, ControlSmartActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("key_start", "start_camera_s8");
                mContext.startActivity(i);
            }
        }
    }

    /****
     * Xử lí signal statrg
     **************************************************/

    private void getSignalStrengths() {
        MyListener = new MyPhoneStateListener();
        Tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Signal updates arrive through MyListener until onDestroy passes LISTEN_NONE.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            TelephonyManager m = (TelephonyManager) ShowPhotoLockService.this.getSystemService(Context.TELEPHONY_SERVICE);
            // Only an absent SIM hides the signal bars. Any other SIM state goes on to the
            // strength buckets.
            boolean simReady = m.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
            if (simReady) {
                // The GSM value is in ASU, 0 to 31, or 99 when unknown: 0 hides the bars, 1-5,
                // 6-10 and 11-15 select wave_1 to wave_3, and anything above 15, including 99,
                // selects wave_4.
                if (signalStrength.getGsmSignalStrength() == 0) {
                    wave.setVisibility(View.GONE);
                } else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5) {
                    wave.setImageResource(R.drawable.wave_1);
                } else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10) {
                    wave.setImageResource(R.drawable.wave_2);
                } else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15) {
                    wave.setImageResource(R.drawable.wave_3);
                } else {
                    wave.setImageResource(R.drawable.wave_4);
                }
            } else {
                wave.setVisibility(View.GONE);
            }
        }
    }

    private void setNameMobi() {
        // The saved operator name defaults to the live operator name from Method.getGSMMobile. For
        // example, an empty saved name with live name X shows X, and an empty live name shows the
        // no-SIM text whatever was saved.
        String nameMobiSaver = sharedPreferences.getString("name_mobiphone", otherMethods.getGSMMobile(this));
        if (nameMobiSaver.equalsIgnoreCase("") && !otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(otherMethods.getGSMMobile(this));
        } else if (otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(getResources().getString(R.string.no_sim));
        } else {
            tv_mobi.setText(nameMobiSaver);
        }
    }
    /**
     * Xử lí Phone State
     */
    private void listenForCallState() {
        phoneStateListener = new MyPhoneStateCallingListener();
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private class MyPhoneStateCallingListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Ringing and off-hook both hide the lock so the call screen is reachable, and mark a
            // call in progress so light_now is not written. Idle only clears the flag and does not
            // re-show the lock.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    visibleLock(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    visibleLock(false);
                    break;
            }
        }
    }

    /**
     * Bật tắt bluetooth khi sự kiện thay đổi
     */

    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only fully on and fully off states change the icon. Turning states and the ERROR
                // default leave it as it is.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };

    /**
     * bật tắt wifi khi sự kiện thay đổi
     */
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // On each connectivity or wifi-state broadcast, looks for the scan result whose BSSID
            // matches the current connection and sets the icon from that connection's RSSI.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // When the wi-fi is on, get strength.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                        // The connection's level out of five (0 to 4) as a percentage.
                        int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
                        try {
                            int signalStrength = level * 100 / 4;
                            if (signalStrength >= 100) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_4);
                            } else if (signalStrength >= 75) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_3);
                            } else if (signalStrength >= 50) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_2);
                            } else if (signalStrength >= 25) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_1);
                            } else if (signalStrength < 25) {
                                img_wifi.setImageResource(R.drawable.wifi_black_0);
                            }

                        } catch (ArithmeticException a) {
                            a.printStackTrace();
                        }
                    }
                }
            } else {
                // With wifi in any state other than enabled, including enabling, the icon is
                // hidden.
                img_wifi.setVisibility(View.GONE);
            }
        }
    };
    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Power-connected and power-disconnected broadcasts toggle the charging icon. The
            // disconnected case uses INVISIBLE, so the icon keeps its space in the layout.
            img_charging.setVisibility(View.VISIBLE);
        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.INVISIBLE);
        }
    };


    /**
     * Khi phone bật, tắt airplanemode
     */
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The airplane flag is read from global settings rather than the intent extra, and it
            // swaps the plane icon with the operator name.
            boolean isAirplaneMode = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            if (isAirplaneMode) {
                img_plane.setVisibility(View.VISIBLE);
                tv_mobi.setVisibility(View.GONE);
            } else {
                img_plane.setVisibility(View.GONE);
                tv_mobi.setVisibility(View.VISIBLE);

            }
        }
    };

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            passCheck = sharedPreferences.getString("pass_save", "");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            tvWrong.setVisibility(View.INVISIBLE);
            // Compares the drawn pattern, converted to the library's string form, with the saved
            // one, ignoring case. A match unlocks exactly as the no-password swipe does.
            if (passCheck.equalsIgnoreCase(PatternLockUtils.patternToString(mPatternLockView, pattern))) {
                rltpattern_lock_view.setVisibility(View.INVISIBLE);
                if (sharedPreferences.getBoolean("enable_sound", false)) {
                    final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                    if (mp != null) {
                        mp.setOnCompletionListener(Method.RELEASE_ON_COMPLETION);
                        mp.start();
                    }
                }
                if (ShowPhotoLockService.getInstance() != null) {
                    ShowPhotoLockService.getInstance().visibleLock(false);
                }
                if (ControlLockMainActivity.getInstance() != null) {
                    ControlLockMainActivity.getInstance().onFinish();
                }
                // The pattern is cleared after success too, so the pad is empty the next time it
                // is shown.
                mPatternLockView.clearPattern();
            } else {
                // A wrong pattern shows the error text, vibrates briefly, turns the dots red and
                // clears them. tvWrong is hidden again at the start of the next completion.
                tvWrong.setVisibility(View.VISIBLE);
                otherMethods.runVibrateShort(mContext);
                mPatternLockView.setWrongStateColor(Color.RED);
                mPatternLockView.clearPattern();
            }
        }

        @Override
        public void onCleared() {

        }
    };

    public void setupBackGroundLockScreen() {

        // Three wallpaper sources are checked in order: an asset file named by id_wallpaper, then
        // a file path from path_wallpaper, then the bundled image. Both keys use 0 to mean unset.
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            String id_wallpaper = sharedPreferences.getString("id_wallpaper", "0");
            blurring_view.setBlurredView(img_backgroundLockScreen);
            // Glide loads the image asynchronously, so the blur may sample the view before the
            // wallpaper has arrived.
            Glide.with(mContext).load("file:///android_asset/" + id_wallpaper).into(img_backgroundLockScreen);
        } else {
            String path_wallpaper = sharedPreferences.getString("path_wallpaper", "0");
            if (path_wallpaper.equalsIgnoreCase("0")) {
                img_backgroundLockScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                img_backgroundLockScreen.setImageResource(R.drawable.image);
                blurring_view.setBlurredView(img_backgroundLockScreen);
            } else {
                Glide.with(mContext).load(path_wallpaper).into(img_backgroundLockScreen);
            }
        }


    }

    @SuppressLint("StaticFieldLeak")
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        private String month, weekday, weekInMonthField, dayOfMonth, time, amPmText, hourField;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Builds the clock strings on a worker thread. onPostExecute then puts them into the
            // date-time views on the main thread.
            Calendar calendar = Calendar.getInstance();
            int dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR runs 0 to 11 and is padded to two digits, so 9 becomes "09".
            int hour = calendar.get(Calendar.HOUR);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            weekInMonthField = String.valueOf(dayOfWeekInMonth);
            hourField = String.valueOf(hour);
            if (hourField.length() < 2)
                hourField = "0" + hourField;
            if (weekInMonthField.length() < 2)
                weekInMonthField = "0" + weekInMonthField;
            Date currentLocalTime = new Date();
            SimpleDateFormat dataFormat = new SimpleDateFormat("h:mm", Locale.US);
            time = dataFormat.format(currentLocalTime);
            SimpleDateFormat sdfAmPm = new SimpleDateFormat("a", Locale.US);
            amPmText = sdfAmPm.format(currentLocalTime);
            // Only time and amPmText depend on format_date: 12h uses "h:mm", for example 9:05 PM
            // as "9:05", and the default 24h uses "H:mm", giving "21:05" with an empty AM/PM text.
            if (sharedPreferences.getString("format_date", "24h").equalsIgnoreCase("12h")) {
                currentLocalTime = new Date();
                dataFormat = new SimpleDateFormat("h:mm", Locale.US);
                time = dataFormat.format(currentLocalTime);
                sdfAmPm = new SimpleDateFormat("a", Locale.US);
                amPmText = sdfAmPm.format(currentLocalTime);
            } else {
                currentLocalTime = new Date();
                dataFormat = new SimpleDateFormat("H:mm", Locale.US);
                time = dataFormat.format(currentLocalTime);
                amPmText = "";
            }
            // Month and weekday names are fixed to US English abbreviations, such as Jan and Mon,
            // whatever the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.US);
            month = simpleDateFormat.format(calendar.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.US);
            weekday = sdf.format(new Date());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // run() is called directly rather than start(), so this block executes
                    // synchronously on the main thread, which is the thread allowed to touch the
                    // views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Locale current = Locale.getDefault();
                            String curentLanguage = current.getLanguage();
                            boolean isLang = curentLanguage.equals("vi");
                            DecimalFormat df = new DecimalFormat("00");
                            // Splits the formatted time at the colon and pads both parts to two
                            // digits: "9:05" gives hour "09" and minutes "05".
                            String hourAfter = df.format(Integer.parseInt(time.split("\\:")[0]));
                            String minusAfter = df.format(Integer.parseInt(time.split("\\:")[1]));
                            txv_layout_unlock_hour.setText(hourAfter);
                            txv_layout_unlock_minus.setText(minusAfter);
                            // Vietnamese puts the day before the month, as "Mon, 5 Jan". Other
                            // languages get "Mon, Jan 5".
                            if (!isLang) {
                                txv_layout_unlock_day.setText(weekday + ", " + month + " " + dayOfMonth);
                            } else {
                                txv_layout_unlock_day.setText(weekday + ", " + dayOfMonth + " " + month);
                            }

                        }
                    }).run();
                }
            });
        }
    }
    /**
     * enable shows the lock, re-reads the hint text and the clock colour, and records the running
     * flags. Disabling hides it after staged delays: 500 ms, then a 500 ms slide-out, then GONE
     * after another 500 ms.
     */
    public void visibleLock(boolean enable) {
        if (enable) {
            // During a call the light_now value is left unchanged. The Yes or No
            // viewservice_running value is always written.
            if (!isCalling) otherMethods.SaveString("LOCK", "light_now", sharedPreferences);
            otherMethods.SaveString("Yes", "viewservice_running", sharedPreferences);
            if (viewLock != null) {
                YoYo.with(Techniques.SlideInDown).duration(300).playOn(viewLock);
                viewLock.setVisibility(View.VISIBLE);
            } else {
                // If the view was never created, it is built and attached again, which also runs
                // findID and recreates the clock views used below.
                initView();
                attachLockScreenView();
            }
            hideNavigationBar();
            String textSlide = sharedPreferences.getString("text_slide", "Swipe up to unlock");
            stvLayoutUnlock.setText(textSlide);
            // All three clock views share one colour preference, defaulting to white.
            txv_layout_unlock_hour.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            txv_layout_unlock_minus.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));

        } else {
            if (!isCalling)
                otherMethods.SaveString("UNLOCK", "light_now", sharedPreferences);
            otherMethods.SaveString("No", "viewservice_running", sharedPreferences);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    YoYo.with(Techniques.SlideOutUp).duration(500).playOn(viewLock);
                    viewLock.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Optional vibration fires when the view is finally hidden, not when
                            // the unlock starts.
                            if (sharedPreferences.getBoolean("enable_vibration", false)) {
                                otherMethods.runVibrate(mContext);
                            }
                            viewLock.setVisibility(View.GONE);
                        }
                    }, 500);
                    // Resets the blur to transparent as the slide-out starts, so the next reveal
                    // begins undimmed.
                    blurring_view.setAlpha(0f);
                }
            }, 500);
        }
    }
}
