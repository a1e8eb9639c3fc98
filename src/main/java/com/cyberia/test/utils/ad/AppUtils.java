package com.cyberia.test.utils.ad;

import android.content.Context;

public class AppUtils {
    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
