package com.cyberia.test.utils.ad;

/**
 * Static holder of fixed values, including the public IP lookup services.
 */
public class Constants {
    // Services that report the caller's public IP address
    public static final String requestIps[] = {
            "http://www.3322.org/dyndns/getip",
            "https://ifconfig.co/json",
            "http://ip.taobao.com/service/getIpInfo2.php?ip=myip",
    };
}
