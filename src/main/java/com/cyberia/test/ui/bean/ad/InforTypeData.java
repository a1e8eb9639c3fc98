/*
 * Holds one info type, initially ad, which the setter replaces by parsing a string with
 * InforType.fromString.
 */
package com.cyberia.test.ui.bean.ad;

public class InforTypeData {

    public InforType.INFOR_TYPE inforType = InforType.INFOR_TYPE.ad;

    public InforType.INFOR_TYPE getInforType() {
        return inforType;
    }

    public void setInforType(String inforType) {
        // unknown values map to null
        this.inforType = InforType.fromString(inforType);
    }

}
