package com.cyberia.test.bean;

import java.util.List;

/**
 * One page of a channel's jokes. Each entry's backup holds its text, one row per string.
 */
public class JokeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {
        private List<String> backup;

        public List<String> getBackup() {
            return backup;
        }
    }
}
