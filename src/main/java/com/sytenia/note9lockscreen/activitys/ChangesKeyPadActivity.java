/*
 * Checks the user's current lock code before opening SetKeyPadSettingActivity. The saved type
 * under "type_pass_save" picks the input mode: a text field with a Done button for "alphanumeric"
 * and "numeric", or a row of four or six dots for "digit_4" and "digit_6". Key presses go through
 * onClickedNum, which appends to mPassConfirm and then either redraws the dots through FeelDot or
 * copies the digits into edtPass. Delete_Clicked removes the last character the same way. Dot
 * modes compare the code as soon as the fourth or sixth digit arrives, while text modes compare
 * only when Done is tapped; a mismatch clears the entry and shows a retry toast.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.content.Context;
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
import com.sytenia.note9lockscreen.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class ChangesKeyPadActivity extends Activity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private Method otherMethods;
    private EditText edtPass;
    private ImageView imgPass1, imgPass2, imgPass3, imgPass4, imgPass5, imgPass6;
    private LinearLayout lnlDelete, lnlImageDot;
    private SFUIBoldTextView tvDone;
    private String typePass = "";
    /**
     * Saved code read from "pass_save". Every attempt is compared against it, ignoring case, and
     * it is empty when nothing has been saved.
     */
    private String mPassIntent = "";
    /**
     * Digits typed so far. Each key adds one character, Delete removes one, and a failed
     * comparison resets it to empty.
     */
    private String mPassConfirm = "";
    /**
     * The six dot views in screen order, so fill_unfill_Circle can reset them all in one loop.
     */
    private List<ImageView> listDot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changes_keypad_activity);
        findView();
    }

    private void findView() {
        // Same preferences file that ChangesPassActivity reads "pass_save" from.
        sharedPreferences = getSharedPreferences("pre_CircleLockscreen", Context.MODE_PRIVATE);
        otherMethods = new Method(this);

        edtPass = (EditText) findViewById(R.id.edtPass);
        lnlDelete = (LinearLayout) findViewById(R.id.lnlDelete);
        lnlImageDot = (LinearLayout) findViewById(R.id.lnlImageDot);
        tvDone = (SFUIBoldTextView) findViewById(R.id.tvDone);
        imgPass1 = (ImageView) findViewById(R.id.imgPass1);
        imgPass2 = (ImageView) findViewById(R.id.imgPass2);
        imgPass3 = (ImageView) findViewById(R.id.imgPass3);
        imgPass4 = (ImageView) findViewById(R.id.imgPass4);
        imgPass5 = (ImageView) findViewById(R.id.imgPass5);
        imgPass6 = (ImageView) findViewById(R.id.imgPass6);
        listDot = new ArrayList<>();
        listDot.add(imgPass1);
        listDot.add(imgPass2);
        listDot.add(imgPass3);
        listDot.add(imgPass4);
        listDot.add(imgPass5);
        listDot.add(imgPass6);
        tvDone.setOnClickListener(this);
        lnlDelete.setOnClickListener(this);
        // With no saved type, six-digit dot mode is used.
        typePass = sharedPreferences.getString("type_pass_save", "digit_6");
        mPassIntent = sharedPreferences.getString("pass_save", "");

        // Type names are matched ignoring case. A value that matches none of the four branches
        // leaves the layout exactly as it was inflated.
        if (typePass.equalsIgnoreCase("alphanumeric")) {
            edtPass.setText("");
            tvDone.setText(R.string.next);
            lnlImageDot.setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText("");
            typePass = "numeric";
            lnlImageDot.setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            fill_unfill_Circle(false);
            lnlImageDot.setVisibility(View.VISIBLE);
        } else if (typePass.equalsIgnoreCase("digit_4")) {
            // Four-digit mode only hides the last two dots. listDot still holds all six, so resets
            // also reach the hidden ones.
            imgPass5.setVisibility(View.GONE);
            imgPass6.setVisibility(View.GONE);
            lnlImageDot.setVisibility(View.VISIBLE);
            fill_unfill_Circle(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.tvDone: {
                // Compares the whole field text with the saved code, ignoring case. For example, a
                // saved "Ab12" accepts typed "aB12". In numeric mode the field mirrors
                // mPassConfirm, so the typed digits are what get checked.
                if (edtPass.getText().toString().equalsIgnoreCase(mPassIntent)) {
                    // The activity finishes after starting the next screen, so Back does not
                    // return to this check.
                    startActivity(new Intent(this, SetKeyPadSettingActivity.class));
                    finish();
                    Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this, R.string.input_again, Toast.LENGTH_SHORT).show();
                    // Both the buffer and the field are cleared, so the next attempt starts from
                    // empty.
                    mPassConfirm = "";
                    edtPass.setText("");
                }
                break;
            }


        }
    }

    /**
     * The view must be an ANumber; any other view makes the cast throw.
     */
    public void NumbericClicked(View view) {
        ANumber keyboardNumberCustom = (ANumber) view;
        onClickedNum(keyboardNumberCustom.getNumber());
    }

    public void Clicked_0_Number(View view) {
        onClickedNum("0");
    }

    public void onClickedNum(String Num) {
        // Caps the length per mode. In digit_4, a key pressed when four digits are already held
        // (length > 3) is refused with a toast; digit_6 stops at six. Other modes have no cap.
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassConfirm.length() > 3) {
                Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassConfirm.length() > 5) {
                Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mPassConfirm = mPassConfirm + Num;
        // In alphanumeric mode the digit is appended, but neither the dots nor the field is
        // updated.
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            FeelDot(mPassConfirm);
        }else   if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(mPassConfirm);
        }

    }

    public void Delete_Clicked(View view) {
        // Does nothing on an empty buffer, which also keeps substring from getting an end index of
        // -1.
        if (mPassConfirm.length() != 0) {
            mPassConfirm = mPassConfirm.substring(0,mPassConfirm.length()-1);

            if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
                FeelDot(mPassConfirm);
            }else   if (typePass.equalsIgnoreCase("numeric")) {
                edtPass.setText(mPassConfirm);
            }
        }
    }

    /**
     * Redraws only the dot at the new length and the one after it. For length 3, dot 3 is filled
     * and dot 4 is cleared. This covers typing the third digit and also deleting back from 4
     * digits to 3. Length 0 clears every dot. Both bitmaps are decoded again on each call.
     */
    private void FeelDot(String passcode) {
        Bitmap unFill = BitmapFactory.decodeResource(getResources(), R.drawable.line_black);
        Bitmap fill = BitmapFactory.decodeResource(getResources(), R.drawable.fill_circle_number);

        switch (passcode.length()) {
            case 0: {
                imgPass1.setImageBitmap(unFill);
                imgPass2.setImageBitmap(unFill);
                imgPass3.setImageBitmap(unFill);
                imgPass4.setImageBitmap(unFill);
                imgPass5.setImageBitmap(unFill);
                imgPass6.setImageBitmap(unFill);
                break;
            }
            case 1: {
                imgPass1.setImageBitmap(fill);
                imgPass2.setImageBitmap(unFill);
                break;
            }
            case 2: {
                imgPass2.setImageBitmap(fill);
                imgPass3.setImageBitmap(unFill);
                break;
            }
            case 3: {
                imgPass3.setImageBitmap(fill);
                imgPass4.setImageBitmap(unFill);
                break;
            }
            case 4: {
                imgPass4.setImageBitmap(fill);
                imgPass5.setImageBitmap(unFill);
                // Reaching four digits triggers the comparison only in digit_4 mode. In digit_6
                // mode this case only paints the dots.
                if (typePass.equalsIgnoreCase("digit_4")) {
                    if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
                        startActivity(new Intent(this, SetKeyPadSettingActivity.class));
                        finish();
                    } else {
                        Toast.makeText(this, R.string.input_again, Toast.LENGTH_SHORT).show();
                        mPassConfirm = "";
                        edtPass.setText("");
                        // After a mismatch the buffer is empty, so every dot returns to the
                        // outline image.
                        fill_unfill_Circle(false);
                    }
                }
                break;
            }
            case 5: {
                imgPass5.setImageBitmap(fill);
                imgPass6.setImageBitmap(unFill);
                break;
            }
            case 6: {
                // The sixth digit is where digit_6 mode compares the code. The outcomes are the
                // same as the four-digit case.
                imgPass6.setImageBitmap(fill);
                if (typePass.equalsIgnoreCase("digit_6")) {
                    if (typePass.equalsIgnoreCase("digit_6")) {
                        if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
                            startActivity(new Intent(this, SetKeyPadSettingActivity.class));
                            finish();
                        } else {
                            Toast.makeText(this, R.string.input_again, Toast.LENGTH_SHORT).show();
                            mPassConfirm = "";
                            edtPass.setText("");
                            fill_unfill_Circle(false);
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * Sets every dot in listDot to the filled or outline drawable by resource id, whatever the
     * current code length is.
     */
    private void fill_unfill_Circle(boolean isFill) {
        if (isFill) {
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
