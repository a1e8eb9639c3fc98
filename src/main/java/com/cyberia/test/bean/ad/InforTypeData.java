/*
 * Serializable list-item base tagged with an INFOR_TYPE that starts as ad; a string that
 * setInforType doesn't recognise stores null.
 */
package com.cyberia.test.bean.ad;

import java.io.Serializable;

public class InforTypeData implements Serializable {
    private InforType.INFOR_TYPE inforType = InforType.INFOR_TYPE.ad;

    public InforType.INFOR_TYPE getInforType() {
        return inforType;
    }

    public void setInforType(String inforType) {
        this.inforType = InforType.fromString(inforType);
    }
}
