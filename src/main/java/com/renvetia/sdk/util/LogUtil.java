/*
 * Error logging under one tag, with null messages printed as "null".
 */
package com.renvetia.sdk.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "renvetia";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
