package com.renvetia.sdk.receiver;

/**
 * Installs after a splash or reward-video ad's download: reports the URLs stored under "splash_".
 */
public class SplashInstallReceiver extends InstallReportReceiver {
    public SplashInstallReceiver() {
        super("splash_");
    }
}
