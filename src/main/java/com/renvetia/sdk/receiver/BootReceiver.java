package com.renvetia.sdk.receiver;

/**
 * Installs after a splash or reward-video ad's download: reports the URLs stored under "splash_".
 */
public class BootReceiver extends InstallReportReceiver {
    public BootReceiver() {
        super("splash_");
    }
}
