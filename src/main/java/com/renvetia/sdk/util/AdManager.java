package com.renvetia.sdk.util;

import com.renvetia.sdk.R;

/**
 * The ad SDK's settings. An app sets them once, before it starts an ad.
 */
public class AdManager {
    /**
     * Small icon of the download notification.
     */
    public static int logo = R.drawable.logo;
    /**
     * Name of the folder on external storage that downloads go to.
     */
    public static String packageName = "renvetia";
    /**
     * Ids of this app on the ad server, one per ad position.
     */
    public static String apiSplashId = "splash";
    public static String apiBannerId = "banner";
    public static String apiInforId = "infor";
    public static String channelId = "renvetia";
}
