/*
 * Lists the values a splash ad request needs. Request settings take no arguments, while app and
 * device details take a Context so an implementation can query the running app and device when
 * each value is asked for.
 */
package com.cyberia.test.bean.ad;

import android.content.Context;

public interface AdSplashData {
    String getAppId();

    String getApiVersion();

    String getAdType();

    int getWidth();

    int getHeight();

    String getDeviceType();

    String getOs();

    String getStoreUrl();

    String getUserAgent();

    String getPosition();

    String getVersion();

    String getRequestId();

    String getAppName(Context context);

    String getPackgeName(Context context);

    String getDeviceId(Context context);

    String getImei(Context context);

    String getOsVersion();

    String getVendor();

    String getModel();

    //Language
    String getLanguage();

    String getConnType(Context context);

    int getScreenWidth(Context context);

    int getScreenHeight(Context context);

    String getIp(Context context);
}
