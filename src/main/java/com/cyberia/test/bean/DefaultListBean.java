package com.cyberia.test.bean;

import java.util.List;

/**
 * A list of names, here the joke channels, in the server's order.
 */
public class DefaultListBean {
    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
