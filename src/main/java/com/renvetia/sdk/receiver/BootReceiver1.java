package com.renvetia.sdk.receiver;

/**
 * Installs after a banner ad's download: reports the URLs stored under "banner_".
 */
public class BootReceiver1 extends InstallReportReceiver {
    public BootReceiver1() {
        super("banner_");
    }
}
