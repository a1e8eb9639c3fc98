package com.cyberia.test.bean;

/**
 * Plain answer of the listening-history calls: a code (200 means done), a message and a text.
 */
public class BaseStrbean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
