/*
 * Plain stand-in for the ad/attribution SDK's start-up rate prompt: shows nothing and sends nothing.
 */
package com.appsflyer.adx.custom.utils;

import android.app.Activity;

public class AppUtils {
    public static void showRate(Activity activity) {
    }
}
