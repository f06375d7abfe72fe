package com.sytenia.note9lockscreen.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.adapters.LockScreenViewPagerAdapter;
import com.sytenia.note9lockscreen.callbacks.OnHomePressedListener;
import com.sytenia.note9lockscreen.customview.BlurView;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.layouts.LockScreenLayout;
import com.sytenia.note9lockscreen.utils.Method;
import com.sytenia.note9lockscreen.utils.VerticalViewPager;

import java.util.List;

/**
 * Service that draws the lock screen as a full-screen overlay window and keeps its status icons
 * (battery, Wi-Fi, airplane, Bluetooth, signal, carrier) in sync through broadcast receivers
 * registered in onCreate.
 */
public class GeneralService extends Service {

    /**
     * Set in onCreate and never cleared here, so getInstance returns null until the service has
     * been created.
     */
    public static GeneralService showLockscreenService;

    private Context mContext;
    public WindowManager mWindowManager;
    private View viewLock;
    private LayoutInflater mInflater;
    private WindowManager.LayoutParams mParams;

    public ImageView img_backgroundLockScreen;

    private TelephonyManager Tel;
    private SFUIRegularTextView tv_mobi, tv_batter;
    private ImageView img_wifi, img_plane, img_bluetooth, img_charging, img_batter, wave;
    private RelativeLayout infor_statusbar;

    private BlurView blurring_view;

    private boolean isCalling = false;

    private OnHomePressedListener mListener;

    private SharedPreferences sharedPreferences;
    public static VerticalViewPager vpg_layout_lockscreen_bettery;

    private MyPhoneStateListener MyListener;
    private MyPhoneStateCallingListener myPhoneStateCallingListener;
    private Bitmap mBitmap;
    private LockScreenViewPagerAdapter LockScreenAdapter;
    private Method otherMethods;
    private LinearLayout ln_wave;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static GeneralService getInstance() {
        return showLockscreenService;
    }

    /**
     * Maps the system "close dialogs" broadcast to home presses: reason "homekey" is a home press,
     * "recentapps" a long press. Other reasons, a null reason or no listener do nothing.
     */
    private BroadcastReceiver homeKeyClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && mListener != null) {
                    if (reason.equals("homekey")) {
                        mListener.onHomePressed();
                    } else if (reason.equals("recentapps")) {
                        mListener.onHomeLongPressed();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Receivers are registered before the view exists. A sticky broadcast such as
        // ACTION_BATTERY_CHANGED can be delivered once the main thread is free, after initState
        // has run findID, so the view fields are set by then.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(StrengthWifi, new IntentFilter(intentFilter));
        registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(homeKeyClicked, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", MODE_PRIVATE);
        // Method is built while mContext is still null, because mContext is assigned on the next
        // line.
        otherMethods = new Method(mContext);
        mContext = this;
        showLockscreenService = this;
        // initState must run before setNameMobi and the charging check, since both use views that
        // findID assigns during attachLockScreenView.
        initState();
        setNameMobi();
        if (otherMethods.isPhonePluggedIn(this)) {
            img_charging.setVisibility(View.VISIBLE);
            img_batter.setImageResource(R.drawable.ic_battery_full);
        }
        myPhoneStateCallingListener = new MyPhoneStateCallingListener();
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
        telephonyManager.listen(myPhoneStateCallingListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        // The signal listener stays registered until onDestroy.
        getSignalStrengths();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-adds the overlay.
        return Service.START_STICKY;
    }

    /**
     * Builds the overlay window parameters, then inflates and attaches the view. mWindowManager
     * must be set before attachLockScreenView, which does nothing while it is null.
     */
    private void initState() {
        this.mParams = new WindowManager.LayoutParams();
        this.mParams.gravity = Gravity.CENTER;
        this.mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.mParams.format = PixelFormat.TRANSPARENT;
        this.mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later this flag is added to those set above.
            this.mParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since Android 8 an app may add an overlay window only with this type.
            this.mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (this.mWindowManager == null) {
            this.mWindowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        this.initView();
        this.attachLockScreenView();
    }

    /**
     * Each step runs only once: an inflater or view that already exists is kept, so calling this
     * again after attach does not inflate a second copy.
     */
    private void initView() {
        if (this.mInflater == null) {
            this.mInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        if (this.viewLock == null) {
            this.viewLock = this.mInflater.inflate(R.layout.genneral_service, null);
        }
    }

    /**
     * The order matters. settingLockView and findID look views up inside viewLock, and the view is
     * added to the window before they run.
     */
    private void attachLockScreenView() {
        if (mWindowManager != null && this.viewLock != null && this.mParams != null) {
            hideNavigationBar();
            this.mWindowManager.addView(this.viewLock, this.mParams);
            this.viewLock.setFocusableInTouchMode(true);
            settingLockView();
            findID();
        }
    }

    public void hideNavigationBar() {
        try {
            viewLock.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the child views and wires the blur to the background image.
     * setupBackGroundLockScreen depends on blurring_view and img_backgroundLockScreen, so it runs
     * after they are assigned.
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

        blurring_view = (BlurView) viewLock.findViewById(R.id.blurring_view);
        blurring_view.setBlurredView(this.img_backgroundLockScreen);
        blurring_view.setBlurRadius(15);
        blurring_view.invalidate();

        setupBackGroundLockScreen();

        // Fixes the status-bar strip at 25dp. For example, at a density of 2.75 that is
        // ceil(68.75), which is 69 px.
        int statusBarHeight = (int) Math.ceil(25 * mContext.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        infor_statusbar.setLayoutParams(pr);


    }

    /**
     * Showing happens at once. Hiding is delayed by 500 ms and does not check viewLock for null.
     */
    public void visibleLockNormal(boolean visible) {
        if (visible) {
            if (viewLock != null) {
                this.viewLock.setVisibility(View.VISIBLE);
            }
            hideNavigationBar();
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLock.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Removes the overlay window and unregisters the receivers and phone listeners of onCreate.
     */
    public void onDestroy() {
        mWindowManager.removeView(this.viewLock);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(homeKeyClicked);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        Tel.listen(myPhoneStateCallingListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * A wallpaper id other than "0" is loaded as an asset file. Otherwise a stored path is loaded,
     * and when neither is set ("0"), the bundled image is shown stretched to fill.
     */
    public void setupBackGroundLockScreen() {
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {

            String idWallpaper = sharedPreferences.getString("id_wallpaper", "0");
            blurring_view.setBlurredView(img_backgroundLockScreen);
            Glide.with(mContext).load("file:///android_asset/" + idWallpaper).into(img_backgroundLockScreen);

        } else {

            String pathWallpaper = sharedPreferences.getString("path_wallpaper", "0");
            if (pathWallpaper.equalsIgnoreCase("0")) {
                img_backgroundLockScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                img_backgroundLockScreen.setImageResource(R.drawable.image);
                blurring_view.setBlurredView(img_backgroundLockScreen);
            } else {
                Glide.with(mContext).load(pathWallpaper).into(img_backgroundLockScreen);
            }

        }

    }

    private void getSignalStrengths() {
        MyListener = new MyPhoneStateListener();
        Tel = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);

        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    /**
     * Chooses a bar icon from the GSM signal value: 0 hides the icon, 1–5 gives one bar, 6–10 two,
     * 11–15 three, and anything higher four. A hidden icon is never made visible again.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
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

    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.VISIBLE);
        }
    };

    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * While Wi-Fi is enabled, it finds the scan result whose BSSID matches the connected one and
     * picks an icon from the connection's level out of five (0 to 4) as level*100/4. For example,
     * level 3 gives 75, which shows the three-bar icon.
     */
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);
                List<ScanResult> results = wifiManager.getScanResults();
                for (ScanResult result : results) {
                    if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                        int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
                        try {
                            if ((level * 100 / 4) >= 100) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_4);
                            } else if ((level * 100 / 4) >= 75) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_3);
                            } else if ((level * 100 / 4) >= 50) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_2);
                            } else if ((level * 100 / 4) >= 25) {
                                img_wifi.setImageResource(R.drawable.ic_signal_wifi_1);
                            } else if ((level * 100 / 4) < 25) {
                                img_wifi.setImageResource(R.drawable.wifi_black_0);
                            }
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                img_wifi.setVisibility(View.GONE);
            }
        }
    };


    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the global airplane setting rather than the intent extra. The carrier name is
            // hidden while airplane mode is on.
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                img_plane.setVisibility(View.VISIBLE);
                tv_mobi.setVisibility(View.GONE);
            } else {
                img_plane.setVisibility(View.GONE);
                tv_mobi.setVisibility(View.VISIBLE);
            }
        }
    };

    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Only the fully on and fully off states change the icon. Turning-on, turning-off
                // and the ERROR default leave it unchanged.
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

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            // A missing extra reads as 0 and shows the alert icon. Values above 100 or below 0
            // match no branch, so the icon is left unchanged.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            tv_batter.setText(String.valueOf(level).concat("%"));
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


    /**
     * A stored name of "" falls back to the network name. If the network name is empty, "no SIM"
     * is shown whatever was stored.
     */
    private void setNameMobi() {
        String nameMobile = sharedPreferences.getString("name_mobiphone", otherMethods.getGSMMobile(this));
        if (nameMobile.equalsIgnoreCase("") && !otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(otherMethods.getGSMMobile(this));
        } else if (otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(this.getResources().getString(R.string.no_sim));
        } else {
            tv_mobi.setText(nameMobile);
        }
    }

    /**
     * Page 1 is the starting page, and visibleLock returns the pager to it whenever the lock is
     * shown again.
     */
    private void settingLockView() {
        this.vpg_layout_lockscreen_bettery = (VerticalViewPager)
                this.viewLock.findViewById(R.id.vpg_layout_lockscreen_bettery);
        LockScreenAdapter = new LockScreenViewPagerAdapter(GeneralService.this);
        this.vpg_layout_lockscreen_bettery.setAdapter(LockScreenAdapter);
        this.vpg_layout_lockscreen_bettery.setCurrentItem(1);
        this.vpg_layout_lockscreen_bettery.addOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Clamps the scroll offset to 0..1 so it can be used directly as the blur alpha.
                float alpha = positionOffset;
                if (positionOffset < 0) {
                    alpha = 0;
                }
                if (positionOffset > 1) {
                    alpha = 1;
                }
                scrollViewpager(position, alpha, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.vpg_layout_lockscreen_bettery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Fully blurs and darkens the background and stops paging. bottomAction reverses all of this.
     */
    public void topAction() {
        blurring_view.setAlpha(1);
        blurring_view.setOverlayColor(Color.parseColor("#5a000000"));
        blurring_view.invalidate();
        infor_statusbar.setVisibility(View.INVISIBLE);
        vpg_layout_lockscreen_bettery.setPagingEnabled(false);
    }

    public void bottomAction() {
        blurring_view.setAlpha(0);
        blurring_view.setOverlayColor(Color.parseColor("#30000000"));

        blurring_view.invalidate();

        infor_statusbar.setVisibility(View.VISIBLE);
        vpg_layout_lockscreen_bettery.setPagingEnabled(true);
    }

    private void scrollViewpager(int position, float positionOffset, int positionOffsetPixels) {
        blurring_view.setAlpha(positionOffset);
        blurring_view.setOverlayColor(Color.parseColor("#30000000"));
        blurring_view.invalidate();
    }


    /**
     * Showing reuses the attached view when there is one, and otherwise builds and attaches it
     * again. During a call, the "light_now" state is left as it was in both directions.
     */
    public void visibleLock(boolean visible) {
        if (visible) {
            if (!isCalling) {
                otherMethods.SaveString("LOCK", "light_now", sharedPreferences);
            }
            otherMethods.SaveString("Yes", "viewservice_running", sharedPreferences);
            if (viewLock != null && vpg_layout_lockscreen_bettery != null) {
                YoYo.with(Techniques.SlideInDown).duration(300).playOn(viewLock);
                viewLock.setVisibility(View.VISIBLE);
                vpg_layout_lockscreen_bettery.setCurrentItem(1);
            } else {
                initView();
                attachLockScreenView();
            }
            hideNavigationBar();
            // Assumes a LockScreenLayout instance already exists, since its result is dereferenced
            // without a check.
            LockScreenLayout.getInstance().changeColor();
        } else {
            if (!isCalling) {
                otherMethods.SaveString("UNLOCK", "light_now", sharedPreferences);
            }
            otherMethods.SaveString("No", "viewservice_running", sharedPreferences);
            // Hiding waits 500 ms, plays a 500 ms slide-out, then removes the view after another
            // 500 ms, about 1 s in total. The blur alpha is reset when the slide-out starts.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.SlideOutUp).duration(500).playOn(viewLock);
                    viewLock.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sharedPreferences.getBoolean("enable_vibration", false)) {
                                otherMethods.runVibrate(mContext);
                            }
                            viewLock.setVisibility(View.GONE);
                        }
                    }, 500);
                    blurring_view.setAlpha(0);
                }
            }, 500);
        }
    }

    /**
     * A ringing or off-hook call hides the lock screen and marks isCalling. Going idle only clears
     * the flag and does not show the lock again.
     */
    private class MyPhoneStateCallingListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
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
                default:
                    break;
            }
        }
    }

}
