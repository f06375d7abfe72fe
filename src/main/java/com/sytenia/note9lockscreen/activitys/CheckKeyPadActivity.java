/*
 * Checks a passcode typed on a keypad or in a text field against a reference code, then acts on a
 * match according to boolean flags in the launching intent. findView reads the flags and picks the
 * reference code and the passcode type; the type decides whether the screen shows dot indicators
 * or an editable field. Digit taps come through NumbericClicked and Clicked_0_Number into
 * onClickedNum, which appends to mPassConfirm and redraws through FeelDot. FeelDot runs the check
 * once four or six digits are in, while text entry is checked in onClick when the done button is
 * pressed. A match either clears settings and stops LockScreenService, opens SetKeypadForS8, or
 * saves a new passcode, then asks a live LockScreenLayout to rebuild and finishes.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.customview.ANumber;
import com.sytenia.note9lockscreen.customview.SFUIBoldTextView;
import com.sytenia.note9lockscreen.customview.SFUIRegularTextView;
import com.sytenia.note9lockscreen.layouts.LockScreenLayout;
import com.sytenia.note9lockscreen.services.LockScreenService;
import com.sytenia.note9lockscreen.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class CheckKeyPadActivity extends Activity implements View.OnClickListener {
    /**
     * The six indicator images in display order, so index 0 is the first dot; fill_unfill_Circle
     * walks this list to reset them all, while FeelDot addresses the images directly.
     */
    private List<ImageView> listDot;
    private SFUIRegularTextView tvTitle;
    private LinearLayout lnlDelete, lnlImageDot;
    private EditText edtPass;
    /**
     * typePass is one of "alphanumeric", "numeric", "digit_4" or "digit_6", always compared
     * ignoring case; mPassIntent is the code to match; mPassConfirm collects keypad digits and
     * starts empty.
     */
    private String typePass = "", mPassIntent = "", mPassConfirm = "";
    private SFUIBoldTextView tvDone;
    private SharedPreferences sharedPreferences;
    private Method method;
    private ImageView imgPass1, imgPass2, imgPass3, imgPass4, imgPass5, imgPass6;
    private Intent intent;
    /**
     * When a code matches, only one of these acts, tested in the order isDisablePass,
     * isEnableLock, isDisableLock, checkKeyPadToSetPattern, so if several are set the first one in
     * that order wins.
     */
    private boolean isEnableLock, isDisablePass, isDisableLock, checkKeyPadToSetPattern;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findView, because every findViewById there looks inside
        // it.
        setContentView(R.layout.check_keypad_activity);
        findView();
    }

    private void findView() {
        // CheckPasscodeActivity opens the same preferences file, so both screens read and write
        // the same pass_save, enable_pass, pattern_lock and enable_keypad entries.
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", MODE_PRIVATE);
        method = new Method(this);
        edtPass = findViewById(R.id.edtPass);
        lnlDelete = findViewById(R.id.lnlDelete);
        lnlImageDot = findViewById(R.id.lnlImageDot);
        tvDone = findViewById(R.id.tvDone);
        tvTitle = findViewById(R.id.tvTitle);
        imgPass1 = findViewById(R.id.imgPass1);
        imgPass2 = findViewById(R.id.imgPass2);
        imgPass3 = findViewById(R.id.imgPass3);
        imgPass4 = findViewById(R.id.imgPass4);
        imgPass5 = findViewById(R.id.imgPass5);
        imgPass6 = findViewById(R.id.imgPass6);
        listDot = new ArrayList<>();
        listDot.add(imgPass1);
        listDot.add(imgPass2);
        listDot.add(imgPass3);
        listDot.add(imgPass4);
        listDot.add(imgPass5);
        listDot.add(imgPass6);
        tvDone.setOnClickListener(this);
        lnlDelete.setOnClickListener(this);
        intent = getIntent();
        // Every flag defaults to false, and with none set the screen is in setup mode for a new
        // code.
        isEnableLock = intent.getBooleanExtra("enable_lock", false);
        isDisablePass = intent.getBooleanExtra("isDisablePass", false);
        isDisableLock = intent.getBooleanExtra("isDisableLock", false);
        checkKeyPadToSetPattern = intent.getBooleanExtra("checkKeyPadToSetPattern", false);
        // A new passcode comes with the intent; otherwise the saved one has to be verified
        if (!isEnableLock && !isDisablePass && !isDisableLock && !checkKeyPadToSetPattern) {
            // In setup mode the caller must supply both extras, since typePass is dereferenced by
            // equalsIgnoreCase right below.
            typePass = intent.getStringExtra("name_type_passcode");
            mPassIntent = intent.getStringExtra("pass_code");
        } else {
            // Falls back to a four-digit keypad when no type has been saved yet.
            typePass = sharedPreferences.getString("type_pass_save", "digit_4");
            mPassIntent = sharedPreferences.getString("pass_save", "");
            tvTitle.setText(R.string.verify_old_pass);
        }
        // Alphanumeric mode hides the dots and shows the text field with a Next button; its check
        // happens only in onClick, never in FeelDot.
        if (typePass.equalsIgnoreCase("alphanumeric")) {
            edtPass.setText("");
            tvDone.setText(R.string.next);
            lnlImageDot.setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText("");
            // Rewrites the value in lower case; later comparisons ignore case anyway, so this only
            // changes what the setup branch stores as type_pass_save.
            typePass = "numeric";
            lnlImageDot.setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            fill_unfill_Circle(false);
            lnlImageDot.setVisibility(View.VISIBLE);
        } else if (typePass.equalsIgnoreCase("digit_4")) {
            // Four-digit mode hides the last two dots; FeelDot may still set their images, but
            // they stay hidden.
            imgPass5.setVisibility(View.GONE);
            imgPass6.setVisibility(View.GONE);
            lnlImageDot.setVisibility(View.VISIBLE);
            fill_unfill_Circle(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDone:
                // Compares the field text with the reference ignoring case, so for example "AbC"
                // matches "abc"; this is the check for alphanumeric and numeric entry.
                if (edtPass.getText().toString().equalsIgnoreCase(mPassIntent)) {
                    if (isDisablePass) {
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                    } else if (isEnableLock) {
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        Intent startLockscreenIntent = new Intent(CheckKeyPadActivity.this, LockScreenService.class);
                        // The preference flags are cleared before the service is stopped, so
                        // anything reading them afterwards already sees the lock turned off.
                        stopService(startLockscreenIntent);
                    }else if(isDisableLock){
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        Intent startLockscreenIntent = new Intent(CheckKeyPadActivity.this, LockScreenService.class);
                        stopService(startLockscreenIntent);
                    }else if(checkKeyPadToSetPattern){
                        startActivity(new Intent(CheckKeyPadActivity.this,SetKeypadForS8.class));
                    } else {
                        // Setup mode stores the new code and type and switches to keypad mode,
                        // setting pattern_lock false so keypad and pattern modes don't both stay
                        // on.
                        method.SaveString(mPassIntent, "pass_save", sharedPreferences);
                        method.SaveBoolean(true, "enable_pass", sharedPreferences);
                        method.SaveString(typePass, "type_pass_save", sharedPreferences);
                        method.SaveBoolean(true, "enable_keypad", sharedPreferences);
                        method.SaveBoolean(false, "pattern_lock", sharedPreferences);
                    }
                    Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                    // No rebuild is requested when getInstance returns null; otherwise the live
                    // layout is rebuilt so it reads the new preferences.
                    if (LockScreenLayout.getInstance() != null) {
                        LockScreenLayout.getInstance().buildData();
                    }
                    // This break leaves the switch right after finish, so the break further down
                    // only ends the mismatch path.
                    finish();
                    break;
                } else {
                    // On a mismatch both the typed digits and the field are emptied, so the next
                    // attempt starts from nothing.
                    Toast.makeText(this, R.string.input_again, Toast.LENGTH_SHORT).show();
                    mPassConfirm = "";
                    edtPass.setText("");
                }
                break;
            default:
                break;
        }
    }

    public void NumbericClicked(View v) {
        // The cast requires the tapped view to be an ANumber; any other view type throws
        // ClassCastException here.
        ANumber keyboardNumberCustom = (ANumber) v;
        onClickedNum(keyboardNumberCustom.getNumber());
    }


    /**
     * The zero key passes its digit as a literal rather than reading it from the tapped view.
     */
    public void Clicked_0_Number(View v) {
        onClickedNum("0");
    }

    public void Delete_Clicked(View v) {
        // Deleting does nothing when no digits have been typed, which keeps substring from getting
        // a negative end index.
        if (mPassConfirm.length() == 0) return;
        // Drops the last digit, for example "123" becomes "12", then redraws the dots or the field
        // for the current type.
        mPassConfirm = mPassConfirm.substring(0, mPassConfirm.length() - 1);
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            FeelDot(mPassConfirm);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(mPassConfirm);
        }
    }

    /**
     * Appends one digit, refusing a fifth in digit_4 mode (length above 3 means four are already
     * in) and a seventh in digit_6 mode with a toast; numeric mode has no cap and mirrors the
     * digits into the field.
     */
    public void onClickedNum(String num) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassConfirm.length() > 3) {
                Toast.makeText(CheckKeyPadActivity.this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassConfirm.length() > 5) {
                Toast.makeText(CheckKeyPadActivity.this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The digit is added only after the limit check, so in digit_4 mode "123" plus "4" becomes
        // "1234", and FeelDot then runs the match check.
        mPassConfirm += num;
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            FeelDot(mPassConfirm);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(mPassConfirm);
        }
    }

    /**
     * Redraws the dots from the length of the code and runs the check once the code is full. Each
     * length n fills dot n and empties dot n+1, so one step forward or one delete always leaves
     * the dots right: deleting from "123" to "12" fills dot 2 and empties dot 3, and length 0
     * empties all six. Both bitmaps are decoded again on every call.
     */
    private void FeelDot(String passcode) {
        Bitmap Line_board = BitmapFactory.decodeResource(getResources(), R.drawable.line_black);
        Bitmap Full_board = BitmapFactory.decodeResource(getResources(), R.drawable.fill_circle_number);
        if (passcode.length() == 0) {
            imgPass1.setImageBitmap(Line_board);
            imgPass2.setImageBitmap(Line_board);
            imgPass3.setImageBitmap(Line_board);
            imgPass4.setImageBitmap(Line_board);
            imgPass5.setImageBitmap(Line_board);
            imgPass6.setImageBitmap(Line_board);
        } else if (passcode.length() == 1) {
            imgPass1.setImageBitmap(Full_board);
            imgPass2.setImageBitmap(Line_board);
        } else if (passcode.length() == 2) {
            imgPass2.setImageBitmap(Full_board);
            imgPass3.setImageBitmap(Line_board);
        } else if (passcode.length() == 3) {
            imgPass3.setImageBitmap(Full_board);
            imgPass4.setImageBitmap(Line_board);
        } else if (passcode.length() == 4) {
            // At length four the check runs only in digit_4 mode; in digit_6 mode this length just
            // draws a dot.
            imgPass4.setImageBitmap(Full_board);
            imgPass5.setImageBitmap(Line_board);
            if (typePass.equalsIgnoreCase("digit_4")) {
                // Compares mPassConfirm rather than the parameter; both callers pass mPassConfirm
                // itself, so the two are the same string.
                if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
                    if (isDisablePass) {
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                    } else if (isEnableLock) {
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        Intent startLockscreenIntent = new Intent(CheckKeyPadActivity.this, LockScreenService.class);
                        stopService(startLockscreenIntent);
                    }else if(isDisableLock){
                        method.SaveBoolean(false, "enable_lock", sharedPreferences);
                        method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        Intent startLockscreenIntent = new Intent(CheckKeyPadActivity.this, LockScreenService.class);
                        stopService(startLockscreenIntent);
                    }else if(checkKeyPadToSetPattern){
                        startActivity(new Intent(CheckKeyPadActivity.this,SetKeypadForS8.class));
                    } else {
                        method.SaveString(mPassIntent, "pass_save", sharedPreferences);
                        method.SaveBoolean(true, "enable_pass", sharedPreferences);
                        method.SaveString(typePass, "type_pass_save", sharedPreferences);
                        method.SaveBoolean(true, "enable_keypad", sharedPreferences);
                        method.SaveBoolean(false, "pattern_lock", sharedPreferences);
                    }
                    // Here the layout is rebuilt before the toast and finish, following the same
                    // branch order as in onClick.
                    if (LockScreenLayout.getInstance() != null) {
                        LockScreenLayout.getInstance().buildData();
                    }
                    Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CheckKeyPadActivity.this, R.string.input_again, Toast.LENGTH_SHORT).show();
                    // On a mismatch the typed digits are reset and every dot is emptied through
                    // fill_unfill_Circle, since the per-length redraw only touches two dots.
                    mPassConfirm = "";
                    edtPass.setText("");
                    fill_unfill_Circle(false);
                }
            }
        } else if (passcode.length() == 5) {
            imgPass5.setImageBitmap(Full_board);
            imgPass6.setImageBitmap(Line_board);
        } else if (passcode.length() == 6) {
            // At length six the sixth dot is filled, and the match check runs only in digit_6
            // mode.
            imgPass6.setImageBitmap(Full_board);
            if (typePass.equalsIgnoreCase("digit_6")) {
                if (typePass.equalsIgnoreCase("digit_6")) {
                    // As in the four-digit case, a match runs the flag branches in the same order,
                    // then the rebuild, toast and finish.
                    if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
                        if (isDisablePass) {
                            method.SaveBoolean(false, "enable_pass", sharedPreferences);
                        } else if (isEnableLock) {
                            method.SaveBoolean(false, "enable_lock", sharedPreferences);
                            method.SaveBoolean(false, "enable_pass", sharedPreferences);
                            Intent startLockscreenIntent = new Intent(CheckKeyPadActivity.this, LockScreenService.class);
                            stopService(startLockscreenIntent);
                        }else if(isDisableLock){
                            method.SaveBoolean(false, "enable_lock", sharedPreferences);
                            method.SaveBoolean(false, "enable_pass", sharedPreferences);
                            Intent startLockscreenIntent = new Intent(CheckKeyPadActivity.this, LockScreenService.class);
                            stopService(startLockscreenIntent);
                        }else if(checkKeyPadToSetPattern){
                            startActivity(new Intent(CheckKeyPadActivity.this,SetKeypadForS8.class));
                        } else {
                            method.SaveString(mPassIntent, "pass_save", sharedPreferences);
                            method.SaveBoolean(true, "enable_pass", sharedPreferences);
                            method.SaveString(typePass, "type_pass_save", sharedPreferences);
                            method.SaveBoolean(true, "enable_keypad", sharedPreferences);
                            method.SaveBoolean(false, "pattern_lock", sharedPreferences);
                        }
                        if (LockScreenLayout.getInstance() != null) {
                            LockScreenLayout.getInstance().buildData();
                        }
                        Toast.makeText(CheckKeyPadActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CheckKeyPadActivity.this, R.string.input_again, Toast.LENGTH_SHORT).show();
                        mPassConfirm = "";
                        edtPass.setText("");
                        // Empties all six dots so the next attempt starts from a clear row.
                        fill_unfill_Circle(false);
                    }
                }
            }
        }
    }

    /**
     * Passing true shows the filled image on all six dots and false shows the outline image;
     * visibility is not changed.
     */
    private void fill_unfill_Circle(boolean digit) {
        if (digit) {
            for (int i = 0; i < listDot.size(); i++) {
                listDot.get(i).setImageResource(R.drawable.fill_circle_number);
            }
        } else {
            for (int i = 0; i < listDot.size(); i++) {
                listDot.get(i).setImageResource(R.drawable.line_black);
            }
        }
    }
}
