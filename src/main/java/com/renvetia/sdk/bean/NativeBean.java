package com.renvetia.sdk.bean;

import android.view.View;

/**
 * One native ad: its texts and the view that shows it and handles its clicks.
 */
public class NativeBean {
    private String title;
    private String desc;
    private View view;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
