package com.cyberia.test.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. A new text replaces the one still showing.
 */
public class ToastUtil {
    private static Toast toast;

    public static void show(Context context, String msg) {
        // Nothing to show without a text, or once the screen is gone.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showNetworkErr(Context context) {
        show(context, "网络异常，请检查网络");
    }
}
