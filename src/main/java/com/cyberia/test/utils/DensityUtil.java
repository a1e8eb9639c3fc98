package com.cyberia.test.utils;

import android.content.Context;

public class DensityUtil {
    /**
     * dp to pixels for this screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
