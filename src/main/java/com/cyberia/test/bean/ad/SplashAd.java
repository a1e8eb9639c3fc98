/*
 * Supplies the fields for a splash ad request. Request and creative settings are fixed literals,
 * while app, device, network and screen details are read from the Context, android.os.Build, the
 * default Locale and the project's utility classes. Nothing is cached, so each getter call reads
 * its source again.
 */
package com.cyberia.test.bean.ad;

import android.content.Context;
import android.provider.Settings;

import com.cyberia.test.utils.Utils;
import com.cyberia.test.utils.ad.AppUtils;
import com.cyberia.test.utils.ad.NetUtils;
import com.cyberia.test.utils.ad.ScreenUtil;

import java.util.Locale;

public class SplashAd implements AdSplashData {

    @Override
    public String getAppId() {

        return "YOUR_APP_ID";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String getAdType() {
        return "3";
    }

    @Override
    public int getWidth() {
        // The creative size is fixed at 1080 by 1920, independent of the device screen that
        // getScreenWidth and getScreenHeight report.
        return 1080;
    }

    @Override
    public int getHeight() {
        return 1920;
    }

    @Override
    public String getDeviceType() {
        return "1";
    }

    @Override
    public String getOs() {
        return "android";
    }

    @Override
    public String getStoreUrl() {
        return "http://www.baidu.com";
    }

    @Override
    public String getUserAgent() {
        // The same user-agent string is sent regardless of the device's real browser or Android
        // version.
        return "MQQBrowser/26 Mozilla/5.0 (Linux; U; Android 2.3.7; zh-cn; MB200 Build/GRJ22; CyanogenMod-7) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }

    @Override
    public String getPosition() {
        return "5";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getRequestId() {
        return "867182039802366";
    }

    /**
     * 获取应用名
     */
    @Override
    public String getAppName(Context cxt) {
        return AppUtils.getAppName(cxt);
    }

    /**
     * 获取应用包名
     */
    @Override
    public String getPackgeName(Context cxt) {
        return cxt.getPackageName();
    }

    /**
     * 获取手机设备ID
     */
    @Override
    public String getDeviceId(Context cxt) {
        // Reads ANDROID_ID through Settings.System, which returns null when the setting is absent.
        return Settings.System.getString(cxt.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * 获取手机IMEI
     */
    @Override
    public String getImei(Context cxt) {
        return Utils.getIMEL(cxt);
    }

    /**
     * 获取操作系统版本
     */
    @Override
    public String getOsVersion() {
        // Concatenating with an empty string turns a null release value into the text "null"
        // instead of passing null on.
        return "" + android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机制造商
     */
    @Override
    public String getVendor() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    @Override
    public String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取语言
     */
    @Override
    public String getLanguage() {
        // Returns the language code of the default Locale, such as zh or en, not the full locale
        // tag.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前连接状态
     */
    @Override
    public String getConnType(Context cxt) {
        // Concatenation turns whatever NetUtils returns into its string form.
        return "" + NetUtils.getNetworkState(cxt);
    }

    /**
     * 获取窗口宽
     */
    @Override
    public int getScreenWidth(Context cxt) {
        // A new ScreenUtil is built per call and asked with the key width; getScreenHeight does
        // the same with height.
        return new ScreenUtil(cxt).getScreenSize("width");
    }

    /**
     * 获取窗口高
     */
    @Override
    public int getScreenHeight(Context cxt) {
        return new ScreenUtil(cxt).getScreenSize("height");
    }

    /**
     * 获取IP地址
     */

    @Override
    public String getIp(Context cxt) {
        return Utils.getIpAddress(cxt);
    }
}
