/*
 * Gson fills the private fields from JSON keys of the same names; with getters only, an instance
 * stays as parsed, and MoviePresenter hands it to its view whole.
 */
package com.cyberia.test.bean;

import java.util.List;

/**
 * One page of movies. pages is the page count for the rows asked.
 */
public class MovieBean {
    /**
     * Null when the answer has no data object, so check it before calling getData().getList().
     */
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

        /**
         * Every value stays the string the server sent, with no parsing into numbers or times; a
         * key missing from an entry leaves that field null.
         */
        public static class ListBean {
            private String title;
            private String playTime;
            private String zhiShi;
            private String piaoFang;
            private String img;
            private String timeLong;
            private String region;
            private String href;

            public String getTitle() {
                return title;
            }

            public String getPlayTime() {
                return playTime;
            }

            public String getZhiShi() {
                return zhiShi;
            }

            public String getPiaoFang() {
                return piaoFang;
            }

            public String getImg() {
                return img;
            }

            public String getTimeLong() {
                return timeLong;
            }

            public String getRegion() {
                return region;
            }

            public String getHref() {
                return href;
            }
        }
    }
}
