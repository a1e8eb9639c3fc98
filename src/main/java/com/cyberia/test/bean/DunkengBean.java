/*
 * Row type stored through LitePal: extending DataSupport lets it save and load itself, and the
 * empty constructor lets LitePal create instances when it reads rows back.
 */
package com.cyberia.test.bean;

import org.litepal.crud.DataSupport;

public class DunkengBean extends DataSupport {
    private int dunKengTime;
    private String date;

    public DunkengBean() {
    }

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
