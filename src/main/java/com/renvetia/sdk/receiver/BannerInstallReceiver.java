package com.renvetia.sdk.receiver;

/**
 * Installs after a banner ad's download: reports the URLs stored under "banner_".
 */
public class BannerInstallReceiver extends InstallReportReceiver {
    public BannerInstallReceiver() {
        super("banner_");
    }
}
