package com.renvetia.sdk.receiver;

/**
 * Installs after a native (feed) ad's download: reports the URLs stored under "infor_".
 */
public class InforInstallReceiver extends InstallReportReceiver {
    public InforInstallReceiver() {
        super("infor_");
    }
}
