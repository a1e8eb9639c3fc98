/*
 * Maps a type string to INFOR_TYPE. Only the exact, case-sensitive strings "ad", "information" and
 * "ads" match, and any other string or null yields null; the private constructor blocks instances.
 */
package com.cyberia.test.bean.ad;

public class InforType {
    private InforType() {
    }

    public static INFOR_TYPE fromString(String type) {
        if ("ad".equals(type))
            return INFOR_TYPE.ad;
        else if ("information".equals(type))
            return INFOR_TYPE.information;
        else if ("ads".equals(type))
            return INFOR_TYPE.ads;

        return null;
    }

    public enum INFOR_TYPE {
        ad,
        ads,
        information
    }
}
