/*
 * Collects a new passcode in one of four modes and passes it to CheckKeyPadActivity for
 * confirmation. The mode string in typePass decides how the digits gathered in mPassCode are
 * shown. In digit_4 and digit_6 they appear as a row of dots, and entry ends on its own when the
 * last dot fills. In numeric mode they are mirrored into edtPass and wait for Done. The options
 * dialog sends its taps through the same onClick switch, which resets mPassCode and swaps the
 * visible views. confirmPass hands over mPassCode and typePass, closes this screen and shows the
 * interstitial built in onCreate.
 */
package com.sytenia.note9lockscreen.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.sytenia.note9lockscreen.utils.AdsUtils;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SetKeyPadSettingActivity extends Activity implements View.OnClickListener {
    /**
     * All mode checks compare this string case-insensitively. It starts as digit_6, so the six-dot
     * row is the input until another option is picked.
     */
    private String typePass = "digit_6";
    private EditText edtPass;
    private LinearLayout lnlImageDot;
    /**
     * Digits entered so far. It drives the dots and, in numeric mode, the edtPass text, and every
     * option in the dialog, cancel included, resets it to empty.
     */
    private String mPassCode = "";

    private ImageView imgPass1;
    private ImageView imgPass2;
    private ImageView imgPass3;
    private ImageView imgPass4;
    private ImageView imgPass5;
    private ImageView imgPass6;
    /**
     * Created only in passcodeOptions, so the dialog cases in onClick depend on the dialog having
     * been opened first.
     */
    private Dialog passcodeOptionsDialog;
    private SFUIBoldTextView tvCancel;
    private SFUIBoldTextView tvDone;

    private InterstitialAd mInterstitialAd;
    private AdsUtils adsUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_keypad);


        findViewById(R.id.tvPasscodeOptions).setOnClickListener(this);
        edtPass = findViewById(R.id.edtPass);
        lnlImageDot = findViewById(R.id.lnlImageDot);
        tvCancel = findViewById(R.id.tvCancel);
        tvDone = findViewById(R.id.tvDone);

        imgPass1 = findViewById(R.id.imgPass1);
        imgPass2 = findViewById(R.id.imgPass2);
        imgPass3 = findViewById(R.id.imgPass3);
        imgPass4 = findViewById(R.id.imgPass4);
        imgPass5 = findViewById(R.id.imgPass5);
        imgPass6 = findViewById(R.id.imgPass6);
        // Kept in dot order so fill_unfill_Circle walks the dots left to right. All six are listed
        // even in digit_4 mode, where dots 5 and 6 are only hidden.
        listDot = new ArrayList<>();
        listDot.add(imgPass1);
        listDot.add(imgPass2);
        listDot.add(imgPass3);
        listDot.add(imgPass4);
        listDot.add(imgPass5);
        listDot.add(imgPass6);


        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildInterstitialAds(mInterstitialAd);
    }

    @Override
    public void onClick(View v) {
        // One switch serves both the screen buttons and the options dialog rows, because
        // passcodeOptions registers this activity as the listener on the dialog views.
        switch (v.getId()) {
            case R.id.tvCancelOptions:
                passcodeOptionsDialog.dismiss();
                mPassCode = "";
                edtPass.setText("");
                fill_unfill_Circle(false);
                break;
            // Only this mode relabels Done. Keypad presses still append to mPassCode here, but
            // neither the dots nor edtPass show them; Done sends the text typed in edtPass.
            case R.id.tvCustomAlpha:
                mPassCode = "";
                edtPass.setText("");
                typePass = "alphanumeric";
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText(R.string.next);
                passcodeOptionsDialog.dismiss();
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                break;

            case R.id.tvCustomNumeric:
                mPassCode = "";
                edtPass.setText("");
                typePass = "numeric";
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                tvDone.setVisibility(View.VISIBLE);
                break;
            // Done is hidden because FeelDot confirms on its own at the fourth digit. Clearing the
            // circles removes dots left over from earlier entry.
            case R.id.tv4DigitNumeric:
                mPassCode = "";
                typePass = "digit_4";
                imgPass5.setVisibility(View.GONE);
                imgPass6.setVisibility(View.GONE);
                edtPass.setVisibility(View.GONE);
                lnlImageDot.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                tvDone.setVisibility(View.INVISIBLE);
                fill_unfill_Circle(false);
                break;
            // Brings back dots 5 and 6 that digit_4 mode hid. Confirmation happens on the sixth
            // digit.
            case R.id.tv6DigitNumeric:
                mPassCode = "";
                typePass = "digit_6";
                imgPass5.setVisibility(View.VISIBLE);
                imgPass6.setVisibility(View.VISIBLE);
                edtPass.setVisibility(View.GONE);
                fill_unfill_Circle(false);
                tvDone.setVisibility(View.INVISIBLE);
                lnlImageDot.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            case R.id.tvCancel:
                onBackPressed();
                finish();
                break;
            case R.id.tvDone:
                // Checks only edtPass text, which matters for the text-field modes and is the code
                // passed on. In the dot modes Done is invisible.
                if (edtPass.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(SetKeyPadSettingActivity.this, "Input passcode", Toast.LENGTH_SHORT).show();
                } else {
                    mPassCode = edtPass.getText().toString();
                    confirmPass();
                }
                break;
            case R.id.tvPasscodeOptions:
                passcodeOptions();
                break;
        }
    }

    private void passcodeOptions() {
        passcodeOptionsDialog = new Dialog(SetKeyPadSettingActivity.this);
        passcodeOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeOptionsDialog.setContentView(R.layout.dialog_select_type_pass);
        // A colour of 0 is fully transparent, so only the dialog layout's own background draws.
        passcodeOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        passcodeOptionsDialog.show();
        passcodeOptionsDialog.findViewById(R.id.tvCancelOptions).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomAlpha).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv4DigitNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv6DigitNumeric).setOnClickListener(this);
    }

    public void NumbericClicked(View v) {
        ANumber keyboardNumberCustom = (ANumber) v;
        onClickedNum(keyboardNumberCustom.getNumber());
    }

    /**
     * Does nothing when the passcode is empty. Otherwise it drops the last character and refreshes
     * the view. For example, "123" becomes "12", and FeelDot then fills dot 2 and clears dot 3.
     */
    public void Delete_Clicked(View v) {
        if (mPassCode.length() != 0) {
            mPassCode = mPassCode.substring(0, mPassCode.length() - 1);
            if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
                FeelDot(mPassCode);
            } else if (typePass.equalsIgnoreCase("numeric")) {
                edtPass.setText(mPassCode);
            }
        }
    }

    public void Clicked_0_Number(View v) {
        onClickedNum("0");
    }


    /**
     * In digit_4 a press is rejected once 4 digits are held (length > 3), and in digit_6 once 6
     * are held. Other modes have no cap.
     */
    public void onClickedNum(String num) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassCode.length() > 3) {
                Toast.makeText(SetKeyPadSettingActivity.this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassCode.length() > 5) {
                Toast.makeText(SetKeyPadSettingActivity.this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mPassCode = mPassCode + num;
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            FeelDot(mPassCode);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(mPassCode);
        }
    }

    /**
     * Redraws only the dots next to the current length. At length n, dot n is filled and dot n+1
     * is cleared, which covers adding one digit and deleting one alike. Length 0 clears all six.
     * Both bitmaps are decoded again on every call.
     */
    private void FeelDot(String passcode) {
        Bitmap circle_fill = BitmapFactory.decodeResource(getResources(), R.drawable.fill_circle_number);
        Bitmap circle_unfill = BitmapFactory.decodeResource(getResources(), R.drawable.line_black);

        if (passcode.length() == 0) {
            imgPass1.setImageBitmap(circle_unfill);
            imgPass2.setImageBitmap(circle_unfill);
            imgPass3.setImageBitmap(circle_unfill);
            imgPass4.setImageBitmap(circle_unfill);
            imgPass5.setImageBitmap(circle_unfill);
            imgPass6.setImageBitmap(circle_unfill);
        }

        if (passcode.length() == 1) {
            imgPass1.setImageBitmap(circle_fill);
            imgPass2.setImageBitmap(circle_unfill);
        }

        if (passcode.length() == 2) {
            imgPass2.setImageBitmap(circle_fill);
            imgPass3.setImageBitmap(circle_unfill);
        }

        if (passcode.length() == 3) {
            imgPass3.setImageBitmap(circle_fill);
            imgPass4.setImageBitmap(circle_unfill);
        }
        // Reaching four digits confirms only in digit_4 mode. In digit_6 mode entry continues to
        // six.
        if (passcode.length() == 4) {
            imgPass4.setImageBitmap(circle_fill);
            imgPass5.setImageBitmap(circle_unfill);
            if (typePass.equalsIgnoreCase("digit_4")) {
                confirmPass();
            }
        }

        if (passcode.length() == 5) {
            imgPass5.setImageBitmap(circle_fill);
            imgPass6.setImageBitmap(circle_unfill);
        }

        if (passcode.length() == 6) {
            imgPass6.setImageBitmap(circle_fill);
            if (typePass.equalsIgnoreCase("digit_6")) {
                confirmPass();
            }
        }
    }

    /**
     * finish() takes this screen off the back stack once the check screen starts. The interstitial
     * is requested after the new activity is launched.
     */
    private void confirmPass() {
        Intent i = new Intent(SetKeyPadSettingActivity.this, CheckKeyPadActivity.class);
        i.putExtra("pass_code", mPassCode);
        i.putExtra("name_type_passcode", typePass);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
        adsUtils.showInterstitiaAds(mInterstitialAd);
    }

    private List<ImageView> listDot;

    /**
     * Uses drawable resources directly, unlike the bitmaps in FeelDot. It is called here only with
     * false, to reset every dot to unfilled.
     */
    private void fill_unfill_Circle(boolean fill) {
        if (fill) {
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
