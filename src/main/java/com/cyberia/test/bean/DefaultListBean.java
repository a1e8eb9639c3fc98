package com.cyberia.test.bean;

import java.util.List;

/**
 * A list of names, here the joke channels, in the server's order.
 */
public class DefaultListBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
