/*
 * Lock screen camera panel with a static holder for the most recently inflated copy.
 * getLayoutFromXml must run first: it stores the context and parent in static fields and inflates
 * the layout, which openCamera later needs to reach the camera activity. openCamera reuses a
 * running ControlSmartActivity if one exists, and otherwise starts one with a request to open the
 * camera.
 */
package com.sytenia.note9lockscreen.layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytenia.note9lockscreen.R;
import com.sytenia.note9lockscreen.activitys.ControlSmartActivity;

public class CameraLockScreenDefault extends RelativeLayout {
    /**
     * Latest view built by getLayoutFromXml; null until that call.
     */
    public static CameraLockScreenDefault CameraLockScreenDefault = null;
    public static Context mContext;
    public static ViewGroup mViewGroup;

    public CameraLockScreenDefault(Context context) {
        super(context);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CameraLockScreenDefault getInstance() {
        return CameraLockScreenDefault;
    }

    /**
     * Inflates with attachToRoot false, so the caller must add the returned view to the parent
     * itself.
     */
    public static CameraLockScreenDefault getLayoutFromXml(Context mContext, ViewGroup mViewGroup) {
        CameraLockScreenDefault.mContext = mContext;
        CameraLockScreenDefault.mViewGroup = mViewGroup;
        CameraLockScreenDefault = (CameraLockScreenDefault) LayoutInflater.from(mContext).inflate(R.layout.camera_layout_default, mViewGroup, false);
        return CameraLockScreenDefault;
    }

    /**
     * Only drops focus; the view stays attached and visible.
     */
    public void closeLayout() {
        clearFocus();
    }

    public void openCamera() {
        if (ControlSmartActivity.getInstance() != null) {
            ControlSmartActivity.getInstance().buildCamera();
        } else {
            // Uses the static context from getLayoutFromXml; NEW_TASK is needed because that
            // context may not be an Activity.
            Intent mainIntent = new Intent(mContext, ControlSmartActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("key_start", "iphone_camera");
            mContext.startActivity(mainIntent);
        }
    }
}
