/*
 * Stores and reads string values in the private SharedPreferences file named "string", opening it
 * again on every call.
 */
package com.cyberia.test.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharepreferenceUtils {
    public static void putInfo(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("string",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously before the method returns.
        editor.commit();
    }

    public static String getInfo(String key, Context applicationContext) {

        SharedPreferences sp = applicationContext.getSharedPreferences("string",Context.MODE_PRIVATE);
        // A missing key gives "" rather than null.
        return sp.getString(key, "");
    }

    public static boolean removeKey(String key, Context applicationContext) {

        SharedPreferences sp = applicationContext.getSharedPreferences("string",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
        // Returns true regardless of whether commit succeeded.
        return true;
    }
}
