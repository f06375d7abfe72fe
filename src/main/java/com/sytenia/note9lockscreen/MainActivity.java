/*
 * Runs the settings screen for the lock screen. Every setting lives in the private
 * SharedPreferences file "pre_CircleLockscreen". onCreate binds views and listeners, onResume
 * repaints the switches, radios and summaries from that file, and taps either flip a stored value
 * through the Method helper or open a dialog or another activity that changes it. The keys
 * enable_lock, enable_pass, pattern_lock and enable_keypad together decide which check, set or
 * change screen a tap leads to, and whether the current code must be proved first. This activity
 * also starts and stops LockScreenService, checks the overlay permission, asks for storage and
 * camera permissions, and shows ads after several navigations.
 */
package com.sytenia.note9lockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.appsflyer.adx.custom.utils.AppUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.sytenia.note9lockscreen.activitys.ChangesKeyPadActivity;
import com.sytenia.note9lockscreen.activitys.ChangesPassActivity;
import com.sytenia.note9lockscreen.activitys.CheckKeyPadActivity;
import com.sytenia.note9lockscreen.activitys.CheckPasscodeActivity;
import com.sytenia.note9lockscreen.activitys.SetKeyPadSettingActivity;
import com.sytenia.note9lockscreen.activitys.SetKeypadForS8;
import com.sytenia.note9lockscreen.activitys.SetWallpagerActivity;
import com.sytenia.note9lockscreen.customview.SFUIBoldTextView;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.services.GeneralService;
import com.sytenia.note9lockscreen.services.LockScreenService;
import com.sytenia.note9lockscreen.utils.AdsUtils;
import com.sytenia.note9lockscreen.utils.Method;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Handles the registered rows in the single onClick switch below. The two lock-type radio images
 * get their own anonymous listeners in findView.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These images are the only on-screen sign of each setting. The click handlers and onResume
     * swap their drawables so they match the stored booleans.
     */
    private ImageView swEnableLock, swEnableSound, swEnableVibration, imgRdoPinLock, imgRdoPatternLock, swEnablePass
            ,swCameraShortcut;
    private SFUIRegularTextView  tvPinLock, tvPatternLock, tv_OrientationDate, tv_timeLock;

    /**
     * Created in findView before any listener can fire. Every stored change on this screen goes
     * through its Save calls, with sharedPreferences passed in each time.
     */
    private Method method;
    /**
     * Built from the raw screen_sound resource and started only when sound is switched on.
     * MediaPlayer.create returns null when it cannot prepare the resource, which is why each use
     * checks for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Opened in findView and read by nearly every handler. Boolean flags read here default to
     * false, except enable_shortcut_camera, which defaults to true in both places it is read.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The banner and the interstitial are configured once through adsUtils in findView. The same
     * interstitial object is passed to every later showInterstitiaAds call.
     */
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdsUtils adsUtils;

    /**
     * findView must run before onResume, which the framework calls after onCreate and which uses
     * sharedPreferences and every view field findView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.showRate(this);

        findView();
        requestPermission();
    }

    /**
     * Binds the row listeners, caches the views, builds the ads and installs the two lock-type
     * radio listeners. Nothing is painted from storage here; onResume does that.
     */
    private void findView() {
        method = new Method(this);
        // Created once per activity instance and released in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);


        // Each of these rows is routed to this activity's onClick, which chooses an action from
        // the view id.
        findViewById(R.id.rltWallpaper).setOnClickListener(this);
        findViewById(R.id.rltColorDateTime).setOnClickListener(this);
        findViewById(R.id.rltDateFormat).setOnClickListener(this);
        findViewById(R.id.rltLockSound).setOnClickListener(this);
        findViewById(R.id.rltVibration).setOnClickListener(this);
        findViewById(R.id.lnlSetTextSlide).setOnClickListener(this);
        findViewById(R.id.rltTimeLock).setOnClickListener(this);
        findViewById(R.id.rltShareWithFriend).setOnClickListener(this);
        findViewById(R.id.rltRate).setOnClickListener(this);
        findViewById(R.id.rltPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.lnlPreview).setOnClickListener(this);
        findViewById(R.id.rltSetPin).setOnClickListener(this);
        findViewById(R.id.lnlSetLockscreen).setOnClickListener(this);
        findViewById(R.id.rltChangePass).setOnClickListener(this);
        findViewById(R.id.rltChangeEmoji).setOnClickListener(this);
        findViewById(R.id.rltOrientationDate).setOnClickListener(this);
        findViewById(R.id.rltThemeLock).setOnClickListener(this);
        findViewById(R.id.rltTextToPhoto).setOnClickListener(this);
        findViewById(R.id.rltMyPhotoLock).setOnClickListener(this);
        findViewById(R.id.rltEmojiLock).setOnClickListener(this);
        findViewById(R.id.rltCameraShortcut).setOnClickListener(this);

        imgRdoPatternLock = (ImageView) findViewById(R.id.imgRdoPatternLock);
        tvPatternLock = (SFUIRegularTextView) findViewById(R.id.tvPatternLock);

        imgRdoPinLock = (ImageView) findViewById(R.id.imgRdoPinLock);
        tvPinLock = (SFUIRegularTextView) findViewById(R.id.tvPinLock);

        tv_OrientationDate = (SFUIRegularTextView) findViewById(R.id.tv_OrientationDate);

        swEnablePass = (ImageView) findViewById(R.id.swEnablePass);
        swEnableVibration = (ImageView) findViewById(R.id.swEnableVibration);

        swEnableLock = (ImageView) findViewById(R.id.swEnableLock);
        swEnableSound = (ImageView) findViewById(R.id.swEnableSound);

        tv_timeLock = (SFUIRegularTextView) findViewById(R.id.tv_timeLock);
        swCameraShortcut = (ImageView) findViewById(R.id.swCameraShortcut);

        // The interstitial must be built here before any handler tries to show it.
        mAdView = (AdView) findViewById(R.id.adView);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils = new AdsUtils(this);
        adsUtils.buildBannerAds(mAdView);
        adsUtils.buildInterstitialAds(mInterstitialAd);

        // Acts only while the lock is enabled and pattern_lock is still false. With a passcode on,
        // a stored keypad code must first pass CheckKeyPadActivity with checkKeyPadToSetPattern;
        // without a keypad code, SetKeypadForS8 opens. The radio images switch at once, but this
        // listener stores nothing, so onResume repaints them from the stored flags when the user
        // comes back.
        imgRdoPatternLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean enable = sharedPreferences.getBoolean("enable_lock", false);

                // Example: enable_lock true, pattern_lock false, enable_pass true and
                // enable_keypad true open the keypad check. The same state with enable_pass false
                // opens no screen and only swaps the images.
                if (enable) {

                    boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
                    boolean isPatternPass = sharedPreferences.getBoolean("pattern_lock", false);
                    if (!isPatternPass) {

                        boolean isKeypadPass = sharedPreferences.getBoolean("enable_keypad", false);
                        if (enable_pass) {

                            if (isKeypadPass) {
                                Intent i = new Intent(MainActivity.this, CheckKeyPadActivity.class);
                                i.putExtra("checkKeyPadToSetPattern", true);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(MainActivity.this, SetKeypadForS8.class);
                                startActivity(i);
                            }

                        }
                        imgRdoPatternLock.setImageResource(R.drawable.rdo_on);
                        imgRdoPinLock.setImageResource(R.drawable.rdo_off_final);
                    }
                }


            }
        });


        // Same logic as the pattern listener, for the PIN choice. It is skipped unless the lock is
        // on and enable_keypad is false. With a passcode on, a stored pattern must first pass
        // CheckPasscodeActivity with checkPatternToSetKeyPass; otherwise SetKeyPadSettingActivity
        // opens.
        imgRdoPinLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isKeypadPass = sharedPreferences.getBoolean("enable_keypad", false);

                boolean enable = sharedPreferences.getBoolean("enable_lock", false);
                if (enable) {

                    if (!isKeypadPass) {


                        boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
                        boolean isPatternPass = sharedPreferences.getBoolean("pattern_lock", false);
                        if (enable_pass) {

                            if (isPatternPass) {
                                Intent i = new Intent(MainActivity.this, CheckPasscodeActivity.class);
                                i.putExtra("checkPatternToSetKeyPass", true);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(MainActivity.this, SetKeyPadSettingActivity.class);
                                startActivity(i);
                            }

                        }
                        imgRdoPatternLock.setImageResource(R.drawable.rdo_off_final);
                        imgRdoPinLock.setImageResource(R.drawable.rdo_on);

                    }

                }


            }
        });


    }

    @Override
    public void onClick(View view) {
        // The switch only covers the ids listed below, and each case ends with break.
        switch (view.getId()) {

            case R.id.lnlPreview:
                preview();
                break;

            // Master lock switch. Turning it on starts LockScreenService, or sends the user to the
            // overlay settings, and stores enable_lock true. Turning it off stops the service
            // directly only when no passcode is set; otherwise the current pattern or keypad code
            // must be checked first, using the isDisableLock extra.
            case R.id.lnlSetLockscreen:

                boolean isEnableLock = sharedPreferences.getBoolean("enable_lock", false);
                boolean pass = sharedPreferences.getBoolean("enable_pass", false);
                if (!isEnableLock) {

                    // On devices whose Build.MANUFACTURER equals this hard-coded name, ignoring
                    // case, the vendor auto-start screen opens by explicit component before the
                    // service starts. If that screen does not exist, ActivityNotFoundException is
                    // caught and the service is still started. Any other exception is only logged.
                    String manufacturer = "xiaomi";
                    try {
                        if (manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) {//this will open auto start screen where user can enable permission for your app
                            Intent intentsd = new Intent();
                            intentsd.setComponent(new ComponentName("com.miui.securitycenter",
                                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            startActivity(intentsd);
                            startService(new Intent(this, LockScreenService.class));
                        } else {
                            startService(new Intent(this, LockScreenService.class));
                        }
                    } catch (ActivityNotFoundException e) {

                        Log.e("try -catch", "Failed to launch AutoStart Screen ", e);//failed to open auto start screen for device.
                        startService(new Intent(this, LockScreenService.class));
                    } catch (Exception e) {
                        Log.e("try -catch", "Failed to launch AutoStart Screen ", e);//failed to open auto start screen for device.
                    }

                    // On API 23 and later the service is started only if overlay drawing is
                    // already allowed; otherwise the system overlay settings page for this package
                    // opens. Below API 23 there is no runtime overlay check, so the service starts
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //only 6.0 ++
                        if (!Settings.canDrawOverlays(this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivity(intent);

                        } else {
                            startService(new Intent(this, LockScreenService.class));
                        }
                    } else {
                        startService(new Intent(this, LockScreenService.class));
                    }

                    // Both lines run even when the overlay page was opened instead of the service.
                    // On API 23+, onResume still paints the switch off until the permission is
                    // granted.
                    swEnableLock.setImageResource(R.drawable.switch_on);
                    method.SaveBoolean(true, "enable_lock", sharedPreferences);

                } else {
                    if (!pass) {

                        stopService(new Intent(this, LockScreenService.class));
                        swEnableLock.setImageResource(R.drawable.switch_off);
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);

                    } else {

                        // pattern_lock true sends the user to the pattern checker; false sends
                        // them to the keypad checker. Only the pattern path shows an interstitial
                        // here.
                        boolean isPatternPass = sharedPreferences.getBoolean("pattern_lock", false);
                        if (isPatternPass) {
                            Intent i = new Intent(MainActivity.this, CheckPasscodeActivity.class);
                            i.putExtra("isDisableLock", true);
                            startActivity(i);
                            adsUtils.showInterstitiaAds(mInterstitialAd);
                        } else {
                            Intent i = new Intent(MainActivity.this, CheckKeyPadActivity.class);
                            i.putExtra("isDisableLock", true);
                            startActivity(i);
                        }

                    }

                }
                break;

            // Passcode row, usable only while the lock is on. If a passcode is set, the current
            // checker opens with isDisablePass so the passcode can be removed. If not,
            // enable_keypad picks the setup screen: SetKeyPadSettingActivity when true,
            // SetKeypadForS8 when false. All four paths show the interstitial after starting the
            // screen.
            case R.id.rltSetPin:


                boolean enable = sharedPreferences.getBoolean("enable_lock", false);

                if (enable) {


                    boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
                    if (enable_pass) {


                        boolean isPatternPass = sharedPreferences.getBoolean("pattern_lock", false);
                        if (isPatternPass) {
                            Intent i = new Intent(MainActivity.this, CheckPasscodeActivity.class);
                            i.putExtra("isDisablePass", true);
                            startActivity(i);
                            adsUtils.showInterstitiaAds(mInterstitialAd);
                        } else {
                            Intent i = new Intent(MainActivity.this, CheckKeyPadActivity.class);
                            i.putExtra("isDisablePass", true);
                            startActivity(i);
                            adsUtils.showInterstitiaAds(mInterstitialAd);
                        }


                    } else {

                        boolean isKeypadPass = sharedPreferences.getBoolean("enable_keypad", false);
                        if (isKeypadPass) {

                            Intent i = new Intent(MainActivity.this, SetKeyPadSettingActivity.class);
                            startActivity(i);
                            adsUtils.showInterstitiaAds(mInterstitialAd);
                        } else {
                            Intent i = new Intent(MainActivity.this, SetKeypadForS8.class);
                            startActivity(i);
                            adsUtils.showInterstitiaAds(mInterstitialAd);
                        }


                    }

                } else {
                    Toast.makeText(this, "Enable S8 Lockscreen!", Toast.LENGTH_SHORT).show();
                }

                break;

            // Change-code row, which needs enable_pass. pattern_lock picks ChangesPassActivity or
            // ChangesKeyPadActivity; without a passcode only a toast appears.
            case R.id.rltChangePass:


                boolean enabled = sharedPreferences.getBoolean("enable_pass", false);

                if (enabled) {


                    boolean isPatternPass = sharedPreferences.getBoolean("pattern_lock", false);
                    if (isPatternPass) {
                        Intent i = new Intent(MainActivity.this, ChangesPassActivity.class);
                        startActivity(i);
                        adsUtils.showInterstitiaAds(mInterstitialAd);
                    } else {
                        Intent i = new Intent(MainActivity.this, ChangesKeyPadActivity.class);
                        startActivity(i);
                        adsUtils.showInterstitiaAds(mInterstitialAd);
                    }
                } else {
                    Toast.makeText(this, "Enable pass!", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.rltWallpaper:
                setWallpapers();
                break;

            case R.id.rltColorDateTime:
                showDialogToSelectColor();
                break;

            case R.id.rltDateFormat:
                setDateTimeFormat();
                break;

            case R.id.lnlSetTextSlide:
                setTextSlide();
                break;

            case R.id.rltLockSound:
                enableSound();
                break;

            case R.id.rltVibration:
                enableVibration();
                break;

            case R.id.rltTimeLock:
                setTimeLock();
                break;

            case R.id.rltCameraShortcut:
                // The default is true, as in onResume, so on a fresh install the switch shows on
                // and the first tap turns it off.
                boolean enable_shortcut_camera = sharedPreferences.getBoolean("enable_shortcut_camera", true);
                if (enable_shortcut_camera) {
                    swCameraShortcut.setImageResource(R.drawable.switch_off);
                    method.SaveBoolean(false, "enable_shortcut_camera", sharedPreferences);
                } else {
                    swCameraShortcut.setImageResource(R.drawable.switch_on);
                    method.SaveBoolean(true, "enable_shortcut_camera", sharedPreferences);
                }
                break;

            case R.id.rltOrientationDate:

                // The other dialog, which sets format_date_time; the 12h/24h one is
                // setDateTimeFormat.
                DatetimeFormat();

                break;

            // Each of these four rows just opens the store listing for its fixed package name
            // through gotoStore.
            case R.id.rltThemeLock:
                gotoStore("com.locker.lockscreentheme.themeforlock.patternlock.keypadlock");
                break;

            case R.id.rltEmojiLock:
                gotoStore("com.pattern.lockscreen.patternpassword.withphoto.deranged");
                break;

            case R.id.rltMyPhotoLock:
                gotoStore("com.lockscreen.photokeypad.flatphoto.pro");
                break;

            case R.id.rltTextToPhoto:
                gotoStore("com.textonphoto.photomaker.share");
                break;

            case R.id.rltShareWithFriend:
                method.shareAppWithIntent(this);
                break;

            case R.id.rltRate:
                // The same rate call used by onBackPressed until rate_app becomes true.
                method.requestRate(this, sharedPreferences);
                break;

            case R.id.rltPrivacyPolicy:
                method.readPolicy("https://policy.example/privacy", this);
                break;
        }
    }

    /**
     * First tries a market: URI pinned to the Play Store app package. If nothing can handle that,
     * the catch opens the web listing for the same package with a plain ACTION_VIEW.
     */
    private void gotoStore(String appPackageName) {
        try {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            appStoreIntent.setPackage("com.android.vending");
            startActivity(appStoreIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Runs each time the screen returns, so changes made by the check, set and change activities
     * launched above show up here. super.onResume is called after the repaint.
     */
    @Override
    protected void onResume() {


        boolean enable_sound = sharedPreferences.getBoolean("enable_sound", false);
        if (enable_sound) {
            swEnableSound.setImageResource(R.drawable.switch_on);
        } else {
            swEnableSound.setImageResource(R.drawable.switch_off);
        }

        boolean enable_vibration = sharedPreferences.getBoolean("enable_vibration", false);
        if (enable_vibration) {
            swEnableVibration.setImageResource(R.drawable.switch_on);
        } else {
            swEnableVibration.setImageResource(R.drawable.switch_off);
        }

        // On API 23+ the lock switch shows off whenever overlays are not allowed, whatever
        // enable_lock says. For example, enable_lock true with the permission revoked still paints
        // switch_off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //only 6.0 ++
            if (!Settings.canDrawOverlays(this)) {
                swEnableLock.setImageResource(R.drawable.switch_off);
            } else {
                boolean isDisplay = sharedPreferences.getBoolean("enable_lock", false);
                if (isDisplay) {
                    swEnableLock.setImageResource(R.drawable.switch_on);
                } else {
                    swEnableLock.setImageResource(R.drawable.switch_off);
                }
            }
        } else {
            boolean isDisplay = sharedPreferences.getBoolean("enable_lock", false);
            if (isDisplay) {
                swEnableLock.setImageResource(R.drawable.switch_on);
            } else {
                swEnableLock.setImageResource(R.drawable.switch_off);
            }
        }


        // With a passcode set, the radio for the stored type shows rdo_on and both labels are
        // black. Without one, both labels turn grey and enable_keypad decides which radio gets
        // rdo_off and which gets rdo_off_final.
        boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
        if (enable_pass) {
            swEnablePass.setImageResource(R.drawable.switch_on);

            boolean isPatternPass = sharedPreferences.getBoolean("pattern_lock", false);
            if (isPatternPass) {
                imgRdoPatternLock.setImageResource(R.drawable.rdo_on);
                imgRdoPinLock.setImageResource(R.drawable.rdo_off_final);

                tvPatternLock.setTextColor(Color.BLACK);
                tvPinLock.setTextColor(Color.BLACK);

            } else {
                imgRdoPatternLock.setImageResource(R.drawable.rdo_off_final);
                imgRdoPinLock.setImageResource(R.drawable.rdo_on);

                tvPatternLock.setTextColor(Color.BLACK);
                tvPinLock.setTextColor(Color.BLACK);

            }

        } else {
            swEnablePass.setImageResource(R.drawable.switch_off);

            boolean isKeypadPass = sharedPreferences.getBoolean("enable_keypad", false);
            if (isKeypadPass) {
                imgRdoPatternLock.setImageResource(R.drawable.rdo_off_final);
                imgRdoPinLock.setImageResource(R.drawable.rdo_off);
            } else {
                imgRdoPatternLock.setImageResource(R.drawable.rdo_off);
                imgRdoPinLock.setImageResource(R.drawable.rdo_off_final);
            }

            tvPatternLock.setTextColor(Color.parseColor("#aeadb6"));
            tvPinLock.setTextColor(Color.parseColor("#aeadb6"));
        }


        // Any stored value other than "vertical", in any case, shows the horizontal string.
        String format_date_time = sharedPreferences.getString("format_date_time", "vertical");
        if (format_date_time.equalsIgnoreCase("vertical")) {
            tv_OrientationDate.setText(R.string.vertical);
        } else {
            tv_OrientationDate.setText(R.string.horizontal);
        }

        // Shows the stored seconds with 0 when unset. For example, 15 becomes "15 s".
        tv_timeLock.setText(String.valueOf(sharedPreferences.getInt("time_lock", 0)).concat(" s"));

        boolean enable_shortcut_camera = sharedPreferences.getBoolean("enable_shortcut_camera", true);
        if (enable_shortcut_camera) {
            swCameraShortcut.setImageResource(R.drawable.switch_on);
        } else {
            swCameraShortcut.setImageResource(R.drawable.switch_off);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player may be null if create failed in findView.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Toggles enable_sound. Only switching it on plays screen_sound once, and only if the player
     * exists.
     */
    private void enableSound() {
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            method.SaveBoolean(false, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_on);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Toggles enable_vibration. Only switching it on calls runVibrate, as a one-time sample.
     */
    private void enableVibration() {
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            method.SaveBoolean(false, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_on);
            method.runVibrate(this);
        }
    }

    /**
     * Stores preview true first. If a GeneralService instance exists, visibleLock(true) is called
     * on it; otherwise the service is started, with the flag already stored.
     */
    private void preview() {
        method.SaveBoolean(true, "preview", sharedPreferences);
        if (GeneralService.getInstance() != null) {
            GeneralService.getInstance().visibleLock(true);
        } else {
            Intent startLockscreenIntent = new Intent(this, GeneralService.class);
            startService(startLockscreenIntent);
        }
    }

    /**
     * Only OK stores anything: the picked colour is saved as an int under color_date_time. The
     * picker always opens at red rather than the stored colour. The live selection listener and
     * Cancel have empty bodies.
     */
    private void showDialogToSelectColor() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setColorEditTextColor(Color.BLACK)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        method.SaveInt(selectedColor, "color_date_time", sharedPreferences);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Handles the gallery pick that setWallpapers starts with request code 1. The image path from
     * getImagePathFromUri is stored as path_wallpaper, id_wallpaper is set to "0", and the path
     * goes to onRunning. A cancelled pick or null data stores nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                String url = method.getImagePathFromUri(this, uri);
                method.SaveString(url, "path_wallpaper", sharedPreferences);
                method.SaveString("0", "id_wallpaper", sharedPreferences);
                method.onRunning(this, url);
            }
        }
    }

    /**
     * Offers two choices: a gallery pick, whose result arrives in onActivityResult with code 1, or
     * SetWallpagerActivity. Both close the dialog and then show the interstitial.
     */
    private void setWallpapers() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_changes_wallpaper);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        SFUIBoldTextView tv_new_wallpager = (SFUIBoldTextView) dialog.findViewById(R.id.tv_new_wallpager);
        SFUIBoldTextView tv_wallpager_from_gallery = (SFUIBoldTextView) dialog.findViewById(R.id.tv_wallpager_from_gallery);

        tv_wallpager_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, 1);
                dialog.dismiss();
                adsUtils.showInterstitiaAds(mInterstitialAd);
            }
        });

        tv_new_wallpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, SetWallpagerActivity.class);
                startActivity(i);
                dialog.dismiss();
                adsUtils.showInterstitiaAds(mInterstitialAd);
            }
        });

    }

    /**
     * Stores format_date as "12h" or "24h". The saved value selects a button before the listeners
     * are attached, so that first setChecked neither saves nor closes the dialog. Any stored value
     * other than "12h" shows as 24h.
     */
    private void setDateTimeFormat() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_datetime_format);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        RadioButton rdo12H = (RadioButton) dialog.findViewById(R.id.rdo12H);
        RadioButton rdo24H = (RadioButton) dialog.findViewById(R.id.rdo24h);

        String format = sharedPreferences.getString("format_date", "12h");
        if (format.equalsIgnoreCase("12h")) {
            rdo12H.setChecked(true);
        } else {
            rdo24H.setChecked(true);
        }

        rdo12H.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a change to checked saves. The dialog closes on any change.
                if (isChecked) {
                    method.SaveString("12h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });

        rdo24H.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("24h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Works like setDateTimeFormat but for format_date_time. It also writes the summary text right
     * away instead of waiting for onResume.
     */
    private void DatetimeFormat() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_orizontal_date);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        RadioButton rdoVertical = (RadioButton) dialog.findViewById(R.id.rdoVertical);
        RadioButton rdoHorizontal = (RadioButton) dialog.findViewById(R.id.rdoHorizontal);

        // The radio is selected before the listeners are set, so opening the dialog fires no save.
        String format = sharedPreferences.getString("format_date_time", "vertical");
        if (format.equalsIgnoreCase("vertical")) {
            rdoVertical.setChecked(true);
        } else {
            rdoHorizontal.setChecked(true);
        }

        rdoVertical.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("vertical", "format_date_time", sharedPreferences);
                    tv_OrientationDate.setText("vertical");

                    if (GeneralService.getInstance() != null) {
                    }
                }
                dialog.dismiss();
            }
        });

        rdoHorizontal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("horizontal", "format_date_time", sharedPreferences);
                    tv_OrientationDate.setText("horizontal");

                    if (GeneralService.getInstance() != null) {
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The hint shows the stored seconds. OK parses the input and stores it under time_lock; Cancel
     * only closes the dialog.
     */
    private void setTimeLock() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_time_lock);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTimeLock = (EditText) dialog.findViewById(R.id.edtTimeLock);
        edtTimeLock.setHint(String.valueOf(sharedPreferences.getInt("time_lock", 0)));

        SFUIBoldTextView tv_OkTimelock = (SFUIBoldTextView) dialog.findViewById(R.id.tv_OkTimelock);
        SFUIBoldTextView tv_CancelTimelock = (SFUIBoldTextView) dialog.findViewById(R.id.tv_CancelTimelock);

        tv_OkTimelock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty or blank input keeps the stored value, and so does input that is not a
                // number in the int range.
                if (!edtTimeLock.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        // Example: " 30 " is trimmed to "30", stored as 30 and shown as "30 s". A
                        // leading minus parses, so "-5" is stored as -5.
                        method.SaveInt(Integer.parseInt(edtTimeLock.getText().toString().trim()), "time_lock", sharedPreferences);
                        // The summary repeats the trimmed text, not the parsed int, so "007" is
                        // shown as "007 s" while 7 is stored.
                        tv_timeLock.setText(edtTimeLock.getText().toString().trim().concat(" s"));
                    } catch (NumberFormatException e) {
                        tv_timeLock.setText(String.valueOf(sharedPreferences.getInt("time_lock", 0)).concat(" s"));
                    }
                } else {
                    tv_timeLock.setText(String.valueOf(sharedPreferences.getInt("time_lock", 0)).concat(" s"));
                }
                dialog.dismiss();
            }
        });

        tv_CancelTimelock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The hint shows the stored slide text, or the default phrase. OK saves whatever trimmed text
     * is in the box, including blank; Cancel only closes.
     */
    private void setTextSlide() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_text_slide);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTextSlide = (EditText) dialog.findViewById(R.id.edtTextSlide);
        edtTextSlide.setHint(sharedPreferences.getString("text_slide", "Swipe up to unlock"));

        SFUIBoldTextView tv_Ok = (SFUIBoldTextView) dialog.findViewById(R.id.tv_Ok);
        SFUIBoldTextView tv_cancel = (SFUIBoldTextView) dialog.findViewById(R.id.tv_Cancel);

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method.SaveString(edtTextSlide.getText().toString().trim(), "text_slide", sharedPreferences);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key closes the activity only after rate_app is true. Until then each press
        // calls requestRate instead.
        boolean isRate = sharedPreferences.getBoolean("rate_app", false);
        if (isRate) {
            super.onBackPressed();
            finish();
        } else {
            method.requestRate(this, sharedPreferences);
        }
    }

    /**
     * Runs only on API 23+. If any of read storage, write storage or camera is missing, all three
     * are requested together with code 1306. The request is skipped when
     * shouldShowRequestPermissionRationale returns true for read storage, which the platform does
     * after an earlier denial.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1306);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to super only when exactly one entry comes back and it is a denial.
        // The three-permission request above gets no other handling here.
        if (grantResults.length == 1
                && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
