/*
 * Shows a full-screen lock view with a clock and date, a shimmering swipe hint and a camera
 * shortcut, and decides how the device gets unlocked. Swiping up either unlocks at once or, when
 * the "enable_pass" preference is on, shows a pattern grid or a PIN or numeric keypad, chosen by
 * further preferences. Each entry is compared with the stored "pass_save" string; on a match,
 * GeneralService is told to hide the lock and ControlLockMainActivity is finished. Static fields
 * hold the context, parent group and last inflated instance, so getLayoutFromXml must set them
 * before inflation reaches onFinishInflate. A registered time receiver reruns InitDataTask to
 * refresh the clock.
 */
package com.sytenia.note9lockscreen.layouts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.activitys.ControlLockMainActivity;
import com.sytenia.note9lockscreen.activitys.ControlSmartActivity;
import com.sytenia.note9lockscreen.customview.ClockopiaTextView;
import com.sytenia.note9lockscreen.customview.SFButton;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.customview.ShapeCircelCustom;
import com.sytenia.note9lockscreen.services.GeneralService;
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

public class LockScreenLayout extends RelativeLayout implements View.OnClickListener {
    //  Cac bien toan cuc - global variable
    public static LockScreenLayout mLayoutLockScreen;
    /**
     * Read during onFinishInflate (preferences, inflater, receiver registration), so it must be
     * assigned before inflation, as getLayoutFromXml does.
     */
    public static Context mContext;
    // view group parent - cha, lua chon parent khac nhau thi view bao cao cung phu thuoc theo cha
    public static ViewGroup mViewGroup;
    private SharedPreferences sharedPreferences;
    private Method otherMethods;
    public static ShimmerTextView stvLayoutUnlock;
    public static ImageView imgCameraShortcut;
    private FrameLayout frame_imageCustom;
    private SFUIRegularTextView tvWrong;
    private ConstraintLayout rltKeypad;
    private RelativeLayout rltpattern_lock_view;
    private Shimmer shimmer;
    /**
     * Cached copies of the "pass_save" and "type_pass_save" preferences, re-read at the start of
     * each swipe, pattern and check so that changed settings take effect.
     */
    private String passCheck, typePass;
    private EditText edtPass;
    private LinearLayout lnlImageDot;
    private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3, img_layout_passcode_shape4, img_layout_passcode_shape5, img_layout_passcode_shape6;
    private SFButton btn_layout_passcode_number0;
    private SFUIRegularTextView txv_layout_passcode_emergency, txv_layout_passcode_clear;
    private ShapeCircelCustom btn_layout_passcode_number1, btn_layout_passcode_number2, btn_layout_passcode_number3, btn_layout_passcode_number4, btn_layout_passcode_number5, btn_layout_passcode_number6, btn_layout_passcode_number7, btn_layout_passcode_number8, btn_layout_passcode_number9;
    private SFUIRegularTextView txv_layout_unlock_day;
    private ClockopiaTextView txv_layout_unlock_hour, txv_layout_unlock_minus;
    private SFUIRegularTextView tvDonePass;
    private RelativeLayout rltEditText;
    private LayoutInflater inflater;
    private View childLayout;
    /**
     * Created on the thread that constructs the view, so runnables posted by checkPassInput run on
     * that thread's looper.
     */
    private Handler mHandler = new Handler();
    private TelephonyManager Tel;
    private PatternLockView mPatternLockView;
    /**
     * Digits typed so far on the keypad; it is reset to empty after every check and on clear.
     */
    private String strPasscode = "";
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            // The stored pattern is reloaded as each drawing begins, so a pattern changed in
            // settings applies without recreating the view.
            passCheck = sharedPreferences.getString("pass_save", "");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            tvWrong.setVisibility(INVISIBLE);
            // PatternLockUtils turns the drawn dots into a string in the same form as the saved
            // pattern, and the two are compared ignoring case.
            if (passCheck.equalsIgnoreCase(PatternLockUtils.patternToString(mPatternLockView, pattern))) {
                rltpattern_lock_view.setVisibility(INVISIBLE);
                if (sharedPreferences.getBoolean("enable_sound", false)) {
                    // MediaPlayer.create returns null when the player can't be created, so the
                    // null check skips the sound instead of failing the unlock.
                    MediaPlayer soundPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                    if (soundPlayer != null) {
                        soundPlayer.setOnCompletionListener(Method.RELEASE_ON_COMPLETION);
                        soundPlayer.start();
                    }
                }
                if (GeneralService.getInstance() != null)
                    GeneralService.getInstance().visibleLock(false);
                if (ControlLockMainActivity.getInstance() != null)
                    ControlLockMainActivity.getInstance().onFinish();
                // Clearing the grid and restoring the hint and clock puts the view back in its
                // idle state for the next time the lock is shown.
                mPatternLockView.clearPattern();
                rltpattern_lock_view.setVisibility(INVISIBLE);
                stvLayoutUnlock.setVisibility(VISIBLE);
                frame_imageCustom.setVisibility(VISIBLE);
                GeneralService.getInstance().bottomAction();
            } else {
                // On a wrong pattern, the error text is shown, a short vibration runs, the wrong
                // state is coloured red, and the grid is cleared for another try.
                tvWrong.setVisibility(VISIBLE);
                otherMethods.runVibrateShort(mContext);
                mPatternLockView.setWrongStateColor(Color.RED);
                mPatternLockView.clearPattern();
            }

        }

        @Override
        public void onCleared() {
        }
    };
    /**
     * Registered by createFilter for time tick, time change and time zone change broadcasts, so
     * the clock is recomputed about once a minute and whenever the system time shifts.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };

    public LockScreenLayout(Context context) {
        super(context);
    }

    /**
     * Inflation from XML uses this two-argument constructor; child lookups are delayed until
     * onFinishInflate, when the children exist.
     */
    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The statics are set before inflate is called because inflation triggers onFinishInflate,
     * which already uses mContext. Passing false keeps the view unattached; openLayout adds it
     * later.
     */
    public static LockScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mLayoutLockScreen = (LockScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_lockscreen,
                viewGroup, false);
        return mLayoutLockScreen;
    }

    public static LockScreenLayout getInstance() {
        return mLayoutLockScreen;
    }

    @Override
    protected void onFinishInflate() {
        // Registering the receiver comes before finding views, so the time receiver is in place
        // before InitDataTask first fills the clock.
        super.onFinishInflate();
        createFilter();
        findViewMainAndPanel();


    }

    // thuc hien lenh add layout duoc hien thi ra ngoai man hinh
    public void openLayout() {
        // When the device has on-screen navigation keys, the camera shortcut's bottom margin is
        // set to 10dp.
        if (otherMethods.hasSoftKeys(mContext, GeneralService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgCameraShortcut.getLayoutParams();
            layoutParams.bottomMargin = (int) otherMethods.dipToPx(mContext, 10);
            imgCameraShortcut.setLayoutParams(layoutParams);
        }
        // ViewGroup.addView throws if the view already has a parent, so openLayout must be paired
        // with closeLayout before it is called again.
        mViewGroup.addView(this);
        requestFocus();
        requestLayout();
        // The slide text and camera visibility are re-read on every open, so preference changes
        // show up the next time the lock appears.
        String textSlide = sharedPreferences.getString("text_slide", "Swipe up to unlock");
        stvLayoutUnlock.setText(textSlide);
        if (sharedPreferences.getBoolean("enable_shortcut_camera", true)) {
            imgCameraShortcut.setVisibility(VISIBLE);

        } else {
            imgCameraShortcut.setVisibility(INVISIBLE);
        }
    }

    // khoa layout lai - dong lai
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    // Tim va Gan cac thuoc tinh
    private void findViewMainAndPanel() {
        // Every preference read in this class uses this single "pre_CircleLockscreen" file.
        sharedPreferences = mContext.getSharedPreferences("pre_CircleLockscreen",
                Context.MODE_PRIVATE);

        otherMethods = new Method(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stvLayoutUnlock = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        frame_imageCustom = (FrameLayout) findViewById(R.id.frame_imageCustom);
        rltKeypad = (ConstraintLayout) findViewById(R.id.rltKeypad);
        // A three-second shimmer runs on the unlock hint for as long as the view exists.
        shimmer = new Shimmer();
        shimmer.setDuration(3000);
        shimmer.start(stvLayoutUnlock);
        // This must come after the inflater is obtained, because setParamTopCenter inflates the
        // clock layout with it.
        setParamTopCenter(frame_imageCustom);
        tvWrong = (SFUIRegularTextView) findViewById(R.id.tvWrong);
        rltpattern_lock_view = (RelativeLayout) findViewById(R.id.rltpattern_lock_view);
        imgCameraShortcut = (ImageView) findViewById(R.id.imgCameraShortcut);
        imgCameraShortcut.setOnClickListener(this);
        // Fills the clock once at start-up; after that, updateTime triggers each refresh.
        new InitDataTask().execute();
        mPatternLockView = (PatternLockView) findViewById(R.id.pattern_lock_view);
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        // Vertical swipes on the whole view drive the lock flow, and horizontal swipes do nothing.
        setOnTouchListener(new OnSwipeTouchListener(mContext) {
            public void onSwipeTop() {
                if (sharedPreferences.getBoolean("enable_pass", false)) {
                    // The "pattern_lock" preference picks the pattern grid over the keypad, and
                    // only one of the two is left visible.
                    if (sharedPreferences.getBoolean("pattern_lock", false)) {
                        rltpattern_lock_view.setVisibility(VISIBLE);
                        rltKeypad.setVisibility(GONE);
                    } else {
                        rltKeypad.setVisibility(VISIBLE);
                        rltpattern_lock_view.setVisibility(GONE);
                        passCheck = sharedPreferences.getString("pass_save", "");
                        // Keypad mode defaults to "digit_6". "digit_4" hides the last two dots,
                        // "digit_6" shows all six, and any other value, such as "numeric", swaps
                        // the dots for a text field with a Done button.
                        typePass = sharedPreferences.getString("type_pass_save", "digit_6");
                        if (typePass.equalsIgnoreCase("digit_4")) {
                            lnlImageDot.setVisibility(VISIBLE);
                            rltEditText.setVisibility(GONE);
                            img_layout_passcode_shape5.setVisibility(GONE);
                            img_layout_passcode_shape6.setVisibility(GONE);
                        } else if (typePass.equalsIgnoreCase("digit_6")) {
                            lnlImageDot.setVisibility(VISIBLE);
                            rltEditText.setVisibility(GONE);
                            img_layout_passcode_shape5.setVisibility(VISIBLE);
                            img_layout_passcode_shape6.setVisibility(VISIBLE);
                        } else {
                            lnlImageDot.setVisibility(GONE);
                            rltEditText.setVisibility(VISIBLE);
                        }
                    }
                    // The clock and hint are hidden while an entry pad is shown; onSwipeBottom and
                    // a successful unlock bring them back.
                    GeneralService.getInstance().topAction();
                    frame_imageCustom.setVisibility(GONE);
                    stvLayoutUnlock.setVisibility(GONE);
                } else {
                    // With no passcode enabled, an upward swipe unlocks immediately, using the
                    // same sound and teardown steps as a correct code.
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        MediaPlayer soundPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (soundPlayer != null) {
                            soundPlayer.setOnCompletionListener(Method.RELEASE_ON_COMPLETION);
                            soundPlayer.start();
                        }
                    }
                    if (GeneralService.getInstance() != null)
                        GeneralService.getInstance().visibleLock(false);
                    if (ControlLockMainActivity.getInstance() != null)
                        ControlLockMainActivity.getInstance().onFinish();
                }

                Log.d("thunt", "top");
            }

            // A downward swipe cancels entry and restores the idle clock and hint, while keeping
            // whatever digits have been typed.
            public void onSwipeBottom() {
                rltKeypad.setVisibility(INVISIBLE);
                rltpattern_lock_view.setVisibility(INVISIBLE);
                stvLayoutUnlock.setVisibility(VISIBLE);
                frame_imageCustom.setVisibility(VISIBLE);
                GeneralService.getInstance().bottomAction();
            }

            public void onSwipeLeft() {

            }

            public void onSwipeRight() {

            }

        });
        img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
        img_layout_passcode_shape5 = (ImageView) findViewById(R.id.img_layout_passcode_shape5);
        img_layout_passcode_shape6 = (ImageView) findViewById(R.id.img_layout_passcode_shape6);
        btn_layout_passcode_number1 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number1);
        btn_layout_passcode_number2 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number2);
        btn_layout_passcode_number3 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number3);
        btn_layout_passcode_number4 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number4);
        btn_layout_passcode_number5 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number5);
        btn_layout_passcode_number6 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number6);
        btn_layout_passcode_number7 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number7);
        btn_layout_passcode_number8 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number8);
        btn_layout_passcode_number9 = (ShapeCircelCustom) findViewById(R.id.btn_layout_passcode_number9);
        btn_layout_passcode_number0 = (SFButton) findViewById(R.id.btn_layout_passcode_number0);
        txv_layout_passcode_emergency = (SFUIRegularTextView) findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = (SFUIRegularTextView) findViewById(R.id.txv_layout_passcode_clear);
        // All ten digit keys, clear and emergency share one listener that tells them apart by
        // identity.
        btn_layout_passcode_number1.setOnClickListener(numberPassClick);
        btn_layout_passcode_number2.setOnClickListener(numberPassClick);
        btn_layout_passcode_number3.setOnClickListener(numberPassClick);
        btn_layout_passcode_number4.setOnClickListener(numberPassClick);
        btn_layout_passcode_number5.setOnClickListener(numberPassClick);
        btn_layout_passcode_number6.setOnClickListener(numberPassClick);
        btn_layout_passcode_number7.setOnClickListener(numberPassClick);
        btn_layout_passcode_number8.setOnClickListener(numberPassClick);
        btn_layout_passcode_number9.setOnClickListener(numberPassClick);
        btn_layout_passcode_number0.setOnClickListener(numberPassClick);
        txv_layout_passcode_emergency.setOnClickListener(numberPassClick);
        txv_layout_passcode_clear.setOnClickListener(numberPassClick);
        edtPass = (EditText) findViewById(R.id.edtPass);
        rltEditText = (RelativeLayout) findViewById(R.id.rltEditText);
        tvDonePass = (SFUIRegularTextView) findViewById(R.id.tvDonePass);
        // The Done button exists for the free-length numeric mode, where no length triggers an
        // automatic check.
        tvDonePass.setOnClickListener(this);
        lnlImageDot = (LinearLayout) findViewById(R.id.lnlImageDot);


    }

    /**
     * Sets up the dot row or text field from the stored passcode type, the same way a swipe up
     * does, and reloads the stored code.
     */
    public void buildData() {
        sharedPreferences.getBoolean("enable_pass", false);
        passCheck = sharedPreferences.getString("pass_save", "");
        typePass = sharedPreferences.getString("type_pass_save", "digit_6");
        if (typePass.equalsIgnoreCase("digit_4")) {
            lnlImageDot.setVisibility(VISIBLE);
            rltEditText.setVisibility(GONE);
            img_layout_passcode_shape5.setVisibility(GONE);
            img_layout_passcode_shape6.setVisibility(GONE);
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            lnlImageDot.setVisibility(VISIBLE);
            rltEditText.setVisibility(GONE);
            img_layout_passcode_shape5.setVisibility(VISIBLE);
            img_layout_passcode_shape6.setVisibility(VISIBLE);
        } else {
            lnlImageDot.setVisibility(GONE);
            rltEditText.setVisibility(VISIBLE);
        }

    }

    /**
     * Reapplies appearance preferences: the hint text, one colour (default white) for hour, minute
     * and date, and camera shortcut visibility. Any exception is printed and swallowed, so an
     * error part-way can leave some settings unapplied.
     */
    public void changeColor() {
        try {
            String textSlide = sharedPreferences.getString("text_slide", "Swipe up to unlock");
            stvLayoutUnlock.setText(textSlide);
            txv_layout_unlock_hour.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));

            txv_layout_unlock_minus.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            if (sharedPreferences.getBoolean("enable_shortcut_camera", true)) {
                imgCameraShortcut.setVisibility(VISIBLE);
            } else {
                imgCameraShortcut.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDonePass: {
                // true tells checkPass not to redraw the dots, since numeric mode uses the text
                // field instead.
                checkPass(true);
            }
            break;
            case R.id.imgCameraShortcut: {
                // When ControlSmartActivity already has an instance, it is reused; otherwise it is
                // started with a "key_start" extra naming the action. FLAG_ACTIVITY_NEW_TASK is
                // required because mContext may not be an activity.
                if (ControlSmartActivity.getInstance() != null)
                    ControlSmartActivity.getInstance().buildCamera();
                else {
                    Intent intent = new Intent(mContext, ControlSmartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_start", "start_camera_s8");
                    mContext.startActivity(intent);
                }
            }
            break;
        }
    }

    // Gan layout hien thi gio va ngay thang nam vao frame
    private void setParamTopCenter(FrameLayout frame) {
        // Top margin is one thirtieth of the screen width, so a 1080-pixel-wide screen gives 36
        // pixels.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Xac dinh kich thuoc man hinh
        params.topMargin = Resources.getSystem().getDisplayMetrics().widthPixels / 30;
        // Gan view con
        childLayout = inflater.inflate(R.layout.layout_show_date_time, (ViewGroup) frame.findViewById(R.id
                .include_normal));
        // inflate with a non-null root attaches the new views to that root and returns the root,
        // and with a null root it returns the new view, so the lookups search whichever one comes
        // back.
        txv_layout_unlock_hour = (ClockopiaTextView) childLayout.findViewById(R.id.txv_layout_unlock_hour);
        txv_layout_unlock_minus = (ClockopiaTextView) childLayout.findViewById(R.id.txv_layout_unlock_minus);
        txv_layout_unlock_day = (SFUIRegularTextView) childLayout.findViewById(R.id.txv_layout_unlock_day);
        // The frame is emptied before the returned layout is added back with the centred
        // parameters, so it holds exactly that one child.
        if (frame_imageCustom.getChildCount() != 0) {
            frame_imageCustom.removeAllViews();
        }
        frame.addView(childLayout, params);
        frame.setLayoutParams(params);
    }

    // tao filter cho o background goi broadcast receivers
    private void createFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        IntentFilter intentFilterTime = new IntentFilter();
        intentFilterTime.addAction(Intent.ACTION_TIME_TICK);
        intentFilterTime.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilterTime.addAction(Intent.ACTION_TIME_CHANGED);
        // Only the time filter is registered, so this receiver sees only clock changes.
        mContext.registerReceiver(updateTime, new IntentFilter(intentFilterTime));
    }

    // The time receiver goes with the view: closeLayout or the window's removal detaches it.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering uses getContext() while registering used mContext; both refer to the
        // context the view was built with.
        getContext().unregisterReceiver(updateTime);
    }


    // hanh dong on click
    public OnClickListener numberPassClick = new OnClickListener() {
        public void onClick(View v) {
            if (v == btn_layout_passcode_number1) {
                numberClicked("1");
            } else if (v == btn_layout_passcode_number2) {
                numberClicked("2");
            } else if (v == btn_layout_passcode_number3) {
                numberClicked("3");
            } else if (v == btn_layout_passcode_number4) {
                numberClicked("4");
            } else if (v == btn_layout_passcode_number5) {
                numberClicked("5");
            } else if (v == btn_layout_passcode_number6) {
                numberClicked("6");
            } else if (v == btn_layout_passcode_number7) {
                numberClicked("7");
            } else if (v == btn_layout_passcode_number8) {
                numberClicked("8");
            } else if (v == btn_layout_passcode_number9) {
                numberClicked("9");
            } else if (v == btn_layout_passcode_number0) {
                numberClicked("0");
            } else if (v == txv_layout_passcode_clear) {
                onClickedClear();
            } else if (v == txv_layout_passcode_emergency) {
                OnClickedEmergency();
            }

        }
    };

    private void onClickedClear() {
        strPasscode = "";
        // Only numeric mode mirrors the code into the text field; digit modes show it through the
        // dots reset below.
        if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(strPasscode);
        }
        checkPassInput(strPasscode);
        if (sharedPreferences.getBoolean("enable_vibration", false))
            otherMethods.runVibrate(mContext);
    }

    /**
     * Emergency dialing follows the same pattern as the camera shortcut: reuse a live
     * ControlSmartActivity, or start one with "key_start" set to "emergency".
     */
    private void OnClickedEmergency() {
        if (ControlSmartActivity.getInstance() != null)
            ControlSmartActivity.getInstance().buildEmergencyDialer();
        else {
            Intent intent = new Intent(mContext, ControlSmartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start", "emergency");
            mContext.startActivity(intent);

        }
    }

    /**
     * Each call fills only the dot whose position matches the new length, and earlier dots stay
     * filled from earlier calls. For example, typing a third digit fills dot three only. Length
     * zero resets all six to the empty shape. The nested Thread is run through run(), not start(),
     * so decoding and setImageBitmap execute on mHandler's thread. Reaching length 4 in "digit_4"
     * or length 6 triggers an automatic check.
     */
    private void checkPassInput(final String passcode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.input_number);
                        if (passcode.length() == 0) {
                            Bitmap bmDefault = BitmapFactory.decodeResource(getResources(), R.drawable.shape_circle_pin);
                            img_layout_passcode_shape1.setImageBitmap(bmDefault);
                            img_layout_passcode_shape2.setImageBitmap(bmDefault);
                            img_layout_passcode_shape3.setImageBitmap(bmDefault);
                            img_layout_passcode_shape4.setImageBitmap(bmDefault);
                            img_layout_passcode_shape5.setImageBitmap(bmDefault);
                            img_layout_passcode_shape6.setImageBitmap(bmDefault);

                        } else if (passcode.length() == 1) {
                            img_layout_passcode_shape1.setImageBitmap(bm);
                        } else if (passcode.length() == 2) {
                            img_layout_passcode_shape2.setImageBitmap(bm);
                        } else if (passcode.length() == 3) {
                            img_layout_passcode_shape3.setImageBitmap(bm);
                        } else if (passcode.length() == 4) {
                            img_layout_passcode_shape4.setImageBitmap(bm);
                            if (typePass.equalsIgnoreCase("digit_4"))
                                checkPass(false);
                        } else if (passcode.length() == 5) {
                            img_layout_passcode_shape5.setImageBitmap(bm);
                        } else if (passcode.length() == 6) {
                            img_layout_passcode_shape6.setImageBitmap(bm);
                            checkPass(false);
                        }
                    }
                }).run();
            }
        });

    }

    /**
     * Compares the typed code with a freshly read "pass_save", ignoring case. On a match, the lock
     * is hidden at once, and the keypad and idle view are restored 400 ms later through a new
     * Handler on the calling thread. On a mismatch, the dots shake, the device vibrates, and the
     * input is cleared.
     */
    private void checkPass(boolean isNumberPass) {
        passCheck = sharedPreferences.getString("pass_save", "");
        if ((strPasscode.equalsIgnoreCase(passCheck))) {
            if (sharedPreferences.getBoolean("enable_vibration", false))
                otherMethods.runVibrate(mContext);
            strPasscode = "";
            if (typePass.equalsIgnoreCase("numeric")) {
                edtPass.setText("");
            }
            // Auto-checks from the dot row pass false, so the dots are reset here; the Done button
            // passes true and skips this.
            if (!isNumberPass)
                checkPassInput(strPasscode);
            if (GeneralService.getInstance() != null)
                GeneralService.getInstance().visibleLock(false);
            if (ControlLockMainActivity.getInstance() != null)
                ControlLockMainActivity.getInstance().onFinish();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    rltKeypad.setVisibility(INVISIBLE);
                    stvLayoutUnlock.setVisibility(VISIBLE);
                    frame_imageCustom.setVisibility(VISIBLE);
                    GeneralService.getInstance().bottomAction();
                }
            };
            handler.postDelayed(runnable, 400);

        } else {
            try {
                // animShake always vibrates, so with "enable_vibration" on, a wrong code vibrates
                // twice.
                animShake(mContext, lnlImageDot);
                if (sharedPreferences.getBoolean("enable_vibration", false))
                    otherMethods.runVibrate(mContext);
                strPasscode = "";
                if (typePass.equalsIgnoreCase("numeric")) {
                    edtPass.setText(strPasscode);
                }
                checkPassInput(strPasscode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the shake animation on the given view and vibrates regardless of the vibration
     * preference.
     */
    private void animShake(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        view.startAnimation(animation);
        otherMethods.runVibrate(context);
    }

    /**
     * The cap is checked before appending: "digit_4" refuses a fifth digit and "digit_6" a
     * seventh, showing a toast and dropping the press. Other types, such as "numeric", have no
     * cap. For example, in "digit_4", pressing 1, 2, 3, 4 builds "1234", which fills dot four and
     * checks right away.
     */
    public void numberClicked(String number) {
        typePass = sharedPreferences.getString("type_pass_save", "digit_6");
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (strPasscode.length() > 3) {
                Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (strPasscode.length() > 5) {
                Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        strPasscode = strPasscode + number;
        // Digit modes update the dots (and may auto-check), while numeric mode only updates the
        // text field and waits for Done.
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            checkPassInput(strPasscode);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(strPasscode);
        }
        if (sharedPreferences.getBoolean("enable_vibration", false))
            otherMethods.runVibrateDot(mContext);
    }

    /**
     * Computes the time and date strings off the main thread, then writes them into the clock
     * views in onPostExecute on the main thread. A new task is created for each refresh because an
     * AsyncTask can run only once.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        DecimalFormat df;
        String weekday;
        String weekOfMonth;
        String month;
        String dayOfMonth;
        String hour;
        String time;
        String amPm;

        InitDataTask() {
            // The "00" pattern pads hour and minute to two digits when they are shown.
            df = new DecimalFormat("00");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Calendar c = Calendar.getInstance();
            int weekOfMonth = c.get(Calendar.WEEK_OF_MONTH);

            int hourOfDay = c.get(Calendar.HOUR);

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            dayOfMonth = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            this.weekOfMonth = String.valueOf(weekOfMonth);
            hour = String.valueOf(hourOfDay);
            if (hour.length() < 2) {
                hour = "0" + hour;
            }
            if (this.weekOfMonth.length() < 2) {
                this.weekOfMonth = "0" + this.weekOfMonth;
            }
            Date dt = new Date();
            String hours = "";
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm", Locale.US);
            time = sdf.format(dt);
            amPm = new SimpleDateFormat("a", Locale.US).format(dt);
            // The "format_date" preference defaults to "24h". "12h" formats with "h:mm" plus an
            // AM/PM marker, so 14:05 becomes "2:05" and "PM"; any other value uses "H:mm", giving
            // "14:05" and an empty marker.
            String formatDate = sharedPreferences.getString("format_date", "24h");
            if (formatDate.equalsIgnoreCase("12h")) {
                dt = new Date();
                hours = "";
                sdf = new SimpleDateFormat("h:mm", Locale.US);
                time = sdf.format(dt);
                amPm = new SimpleDateFormat("a", Locale.US).format(dt);

            } else {
                dt = new Date();
                hours = "";
                sdf = new SimpleDateFormat("H:mm", Locale.US);
                time = sdf.format(dt);
                amPm = hours;
            }
            // Month and weekday use US-English short names whatever the device language is.
            SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.US);
            month = format.format(c.getTime());
            SimpleDateFormat format2 = new SimpleDateFormat("EEE", Locale.US);
            weekday = format2.format(new Date());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This Handler is created on the main thread, and the inner Thread is run directly
            // with run(), so the view updates happen on the main thread.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // For a Vietnamese device language, the day number goes before the
                            // month; otherwise the month goes first, after the weekday in both
                            // cases.
                            boolean isLang = Locale.getDefault().getLanguage().equals("vi");
                            // time is "h:mm" or "H:mm", so the hour part may be one digit; the
                            // "00" format pads it, e.g. "9:05" gives "09" and "05", and midnight
                            // in 24-hour mode "00".
                            String h = df.format(Integer.parseInt(time.split("\\:")[0]));
                            String m = df.format(Integer.parseInt(time.split("\\:")[1]));
                            txv_layout_unlock_hour.setText(h);
                            txv_layout_unlock_minus.setText(m);
                            if (!isLang)
                                txv_layout_unlock_day.setText(weekday + ", " + month + " " + dayOfMonth);
                            else
                                txv_layout_unlock_day.setText(weekday + ", " + dayOfMonth + " " + month);
                        }
                    }).run();
                }
            });

        }
    }
}
