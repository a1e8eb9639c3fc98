/*
 * Reads device facts for the ad request: the subscriber id, the Wi-Fi MAC address, the full screen
 * size and the SIM operator as a small number. Every method catches the SecurityException a
 * missing permission can raise and falls back to "" or 0, so callers can put the result into a
 * request without checks.
 */
package com.renvetia.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the ad request. A fact the device or a missing permission does not give is "".
 */
public class MacUtil {

    /**
     * The SIM's subscriber id (IMSI).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        // Without the phone permission getSubscriberId throws SecurityException, which gives ""
        // like a missing SIM.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff": read from the wlan0 interface, else from the
     * Wi-Fi service.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            // getNetworkInterfaces can return null, and Collections.list then throws; the catch
            // below sends that case to the Wi-Fi service too.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                // Only wlan0 is read, and an interface without a hardware address lets the scan go
                // on to later interfaces.
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02x on a byte prints it unsigned in two digits: a byte of -16 gives
                        // "f0" and 5 gives "05".
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // No interfaces to read: ask the Wi-Fi service.
        }
        // Reached when no wlan0 interface gave an address; a null service, connection info or
        // address gives "".
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The screen size in pixels as "width*height".
     */
    public static String getDpi(Context context) {
        // getRealMetrics counts the whole display, including areas the system bars cover, for
        // example "1080*2340".
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            // Without a window service the resources' metrics are used, which describe the app's
            // drawing area and can be smaller than the real display.
            dm = context.getResources().getDisplayMetrics();
        }
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
     */
    public static int getOperator(Context context) {
        // The operator string is compared whole, so each listed code maps to exactly one result.
        String op;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? null : tm.getSimOperator();
        } catch (SecurityException e) {
            return 0;
        }
        // No operator string means no SIM to name; an empty string reaches the default and also
        // gives 0.
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
