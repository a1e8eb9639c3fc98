package com.renvetia.sdk.receiver;

/**
 * Installs after a native (feed) ad's download: reports the URLs stored under "infor_".
 */
public class BootReceiver2 extends InstallReportReceiver {
    public BootReceiver2() {
        super("infor_");
    }
}
