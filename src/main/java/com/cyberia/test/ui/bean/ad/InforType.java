/*
 * Maps the exact strings "ad" and "information" to the matching enum constant; any other string,
 * including null, yields null.
 */
package com.cyberia.test.ui.bean.ad;

public class InforType {

    public enum INFOR_TYPE {
        ad,
        information
    }

    public static INFOR_TYPE fromString(String type) {
        if ("ad".equals(type)) {
            return INFOR_TYPE.ad;
        } else if ("information".equals(type)) {
            return INFOR_TYPE.information;
        }
        return null;
    }

}
