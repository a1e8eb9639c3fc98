package com.cyberia.test.utils.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the screen the app draws on, in pixels.
 */
public class ScreenUtil {
    private final DisplayMetrics metrics;

    public ScreenUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * key is "width" or "height".
     */
    public int getScreenSize(String key) {
        if ("width".equals(key)) {
            return metrics.widthPixels;
        }
        if ("height".equals(key)) {
            return metrics.heightPixels;
        }
        throw new IllegalArgumentException("unknown screen size key: " + key);
    }
}
