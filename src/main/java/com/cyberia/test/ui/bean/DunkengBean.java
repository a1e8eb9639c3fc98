/*
 * A LitePal model for one sitting record, keeping its length in seconds and its date string as
 * table columns.
 */
package com.cyberia.test.ui.bean;

import org.litepal.crud.DataSupport;

/**
 * @describe 蹲坑记录Bean类
 */

public class DunkengBean extends DataSupport {


    /**
     * 蹲坑的时间：秒
     */
    public int dunKengTime;
    /**
     * 蹲坑日期
     */
    public String date;

    public DunkengBean() {
    }

    /**
     * Builds a record from a duration in seconds and a date; RecordAdapter formats both back for
     * display.
     */
    public DunkengBean(int dunKengTime, String date) {
        this.dunKengTime = dunKengTime;
        this.date = date;
    }

    public int getDunKengTime() {
        return dunKengTime;
    }

    public void setDunKengTime(int dunKengTime) {
        this.dunKengTime = dunKengTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
