/*
 * A screen for choosing and entering a new lock passcode in one of four forms: 4-digit, 6-digit,
 * custom numeric or alphanumeric. typePass holds the current form and mPassCode the characters
 * entered through the keypad handlers. For the digit forms, a row of dot images shows progress,
 * and reaching the full length calls confirmPass automatically. The custom forms show the EditText
 * instead and rely on the Done button. confirmPass hands the code and its form to
 * CheckPasscodeActivity and closes this screen.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.customview.ANumber;
import com.sytenia.note9lockscreen.customview.SFUIBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class SetKeyPadActivity extends Activity implements View.OnClickListener{

    private Dialog passcodeOptionsDialog;
    private SFUIBoldTextView tvDone;
    private SFUIBoldTextView tvCancel;
    /**
     * Characters entered with the keypad. It is reset to "" whenever a new form is chosen or the
     * options are cancelled, and confirmPass sends this value.
     */
    private String mPassCode="";
    /**
     * Set in onClick to "digit_4", "digit_6", "numeric" or "alphanumeric". It starts as the
     * 6-digit form.
     */
    private String typePass = "digit_6";
    private EditText edtPass;
    private ImageView imgPass1,imgPass2,imgPass3,imgPass4,imgPass5,imgPass6;
    private LinearLayout lnlImageDot;
    /**
     * The six dot views in order, so fill_unfill_Circle can reset all of them at once.
     */
    private List<ImageView> listDot;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_keypad);
        findViewById(R.id.tvPasscodeOptions).setOnClickListener(this);
        edtPass = (EditText) findViewById(R.id.edtPass);
        lnlImageDot = (LinearLayout) findViewById(R.id.lnlImageDot);

        tvCancel = findViewById(R.id.tvCancel);
        tvDone = findViewById(R.id.tvDone);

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
        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDone:
                // An empty EditText is rejected with a toast. Otherwise its text, typed or mirrored
                // from the keypad, is the code that confirmPass sends.
                if(edtPass.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Input passcode", Toast.LENGTH_SHORT).show();
                } else {
                    mPassCode = edtPass.getText().toString();
                    confirmPass();
                }
                break;
            // Alphanumeric mode clears the code, hides the dots, and shows the EditText and a Done
            // button relabelled "next".
            case R.id.tvCustomAlpha:
                mPassCode="";
                edtPass.setText("");
                typePass = "alphanumeric";
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText(R.string.next);
                passcodeOptionsDialog.dismiss();
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCustomNumeric:
                mPassCode="";
                edtPass.setText("");
                typePass = "numeric";
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            // Hides dots 5 and 6 and blanks the rest. Done is set INVISIBLE, which keeps its
            // layout space, because entry confirms itself after four digits.
            case R.id.tv4DigitNumeric:
                mPassCode="";
                typePass = "digit_4";
                imgPass5.setVisibility(View.GONE);
                imgPass6.setVisibility(View.GONE);
                edtPass.setVisibility(View.GONE);
                lnlImageDot.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.INVISIBLE);
                passcodeOptionsDialog.dismiss();
                fill_unfill_Circle(false);
                break;
            // Restores dots 5 and 6, which the 4-digit option may have hidden.
            case R.id.tv6DigitNumeric:
                mPassCode="";
                typePass = "digit_6";
                imgPass5.setVisibility(View.VISIBLE);
                imgPass6.setVisibility(View.VISIBLE);
                edtPass.setVisibility(View.GONE);
                fill_unfill_Circle(false);
                tvDone.setVisibility(View.INVISIBLE);
                lnlImageDot.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            // Closes the dialog and clears the code with its dots and field; typePass is unchanged.
            case R.id.tvCancelOptions:
                passcodeOptionsDialog.dismiss();
                mPassCode="";
                edtPass.setText("");
                fill_unfill_Circle(false);
                break;
            case R.id.tvCancel:
                onBackPressed();
                finish();
                break;
            case R.id.tvPasscodeOptions:
                passcodeOptions();
                break;
        }
    }
    /**
     * A new dialog is built on each call, and the field points to the latest one. Its option views
     * send their clicks back to onClick through this listener.
     */
    private void passcodeOptions() {
        passcodeOptionsDialog = new Dialog(this);
        passcodeOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeOptionsDialog.setContentView(R.layout.dialog_select_type_pass);
        passcodeOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passcodeOptionsDialog.show();

        passcodeOptionsDialog.findViewById(R.id.tvCancelOptions).setOnClickListener(this);

        passcodeOptionsDialog.findViewById(R.id.tvCustomAlpha).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv4DigitNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv6DigitNumeric).setOnClickListener(this);
    }

    public void NumbericClicked(View v) {
        // Assumes the clicked view is an ANumber, whose getNumber supplies the digit string.
        ANumber keyboardNumberCustom = (ANumber) v;
        onClickedNum(keyboardNumberCustom.getNumber());
    }
    public void Delete_Clicked(View v) {
        // Deleting from an empty code does nothing. For example, "123" becomes "12". The dots are
        // redrawn for the digit forms, and the EditText is updated for numeric. Alphanumeric
        // updates neither.
        if (mPassCode.length() != 0) {
            mPassCode = mPassCode.substring(0, mPassCode.length() - 1);
            if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
                FeelDot(mPassCode);
            } else if (typePass.equalsIgnoreCase("numeric")){
                edtPass.setText(mPassCode);
            }
        }
    }
    public void Clicked_0_Number(View v) {
        onClickedNum("0");
    }
    public void onClickedNum(String num) {
        // A length above 3 means four digits are already entered, so a fifth is refused in 4-digit
        // mode. Likewise a seventh is refused in 6-digit mode. The other forms have no limit.
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassCode.length() > 3) {
                Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassCode.length() > 5) {
                Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Appends first, then refreshes the dots or the EditText for the current form.
        mPassCode = mPassCode + num;

        if(typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")){
            FeelDot(mPassCode);
        } else if(typePass.equalsIgnoreCase("numeric")){
            edtPass.setText(mPassCode);
        }
    }
    /**
     * Redraws only the dot at the current length and the one after it. For example, length 3 fills
     * dot 3 and blanks dot 4, which also covers deleting from 4 to 3. Dots 1 and 2 keep their
     * earlier images. Length 0 blanks all six. Both bitmaps are decoded again on every call.
     */
    private void FeelDot(String passCode) {
        Bitmap circle_fill = BitmapFactory.decodeResource(getResources(), R.drawable.fill_circle_number);
        Bitmap circle_unfill = BitmapFactory.decodeResource(getResources(), R.drawable.line_black);

        if (passCode.length() == 0) {
            imgPass1.setImageBitmap(circle_unfill);
            imgPass2.setImageBitmap(circle_unfill);
            imgPass3.setImageBitmap(circle_unfill);
            imgPass4.setImageBitmap(circle_unfill);
            imgPass5.setImageBitmap(circle_unfill);
            imgPass6.setImageBitmap(circle_unfill);
        }
        if (passCode.length() == 1) {
            imgPass1.setImageBitmap(circle_fill);
            imgPass2.setImageBitmap(circle_unfill);
        }
        if (passCode.length() == 2) {
            imgPass2.setImageBitmap(circle_fill);
            imgPass3.setImageBitmap(circle_unfill);
        }
        if (passCode.length() == 3) {
            imgPass3.setImageBitmap(circle_fill);
            imgPass4.setImageBitmap(circle_unfill);
        }
        if (passCode.length() == 4) {
            imgPass4.setImageBitmap(circle_fill);
            imgPass5.setImageBitmap(circle_unfill);
            // In 4-digit mode the fourth digit confirms at once. In 6-digit mode entry continues.
            if(typePass.equalsIgnoreCase("digit_4")) {
                confirmPass();
            }
        }
        if (passCode.length() == 5) {
            imgPass5.setImageBitmap(circle_fill);
            imgPass6.setImageBitmap(circle_unfill);
        }
        if (passCode.length() == 6) {
            imgPass6.setImageBitmap(circle_fill);
            // In 6-digit mode the sixth digit confirms at once.
            if(typePass.equalsIgnoreCase("digit_6")) {
                confirmPass();
            }
        }

    }
    /**
     * Passes the code and its form as extras, suppresses the transition animation, and finishes so
     * that Back does not return here.
     */
    private void confirmPass() {
        Intent intent = new Intent(this, CheckPasscodeActivity.class);
        intent.putExtra("pass_code", this.mPassCode);
        intent.putExtra("name_type_passcode", this.typePass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
    /**
     * true fills all six dots and false blanks them. The calls in this class pass false.
     */
    private void fill_unfill_Circle(boolean isFill) {
        if(isFill) {
            for (int i=0;i<listDot.size();i++) listDot.get(i).setImageResource(R.drawable.fill_circle_number);
        } else {
            for (int i=0;i<listDot.size();i++) listDot.get(i).setImageResource(R.drawable.line_black);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
