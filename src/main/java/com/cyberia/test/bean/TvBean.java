/*
 * Parsed by Gson like MovieBean: a DataBean with the page count and the entries, read through
 * getters only; TvPresenter passes it whole to its view.
 */
package com.cyberia.test.bean;

import java.util.List;

/**
 * One page of TV series. pages is the page count for the rows asked.
 */
public class TvBean {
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
         * Each entry keeps the strings the server sent; a key missing from the JSON leaves that
         * field null.
         */
        public static class ListBean {
            private String title;
            private String playSort;
            /**
             * Genres separated by spaces, e.g. "剧情 爱情".
             */
            private String clazz;
            private String img;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getPlaySort() {
                return playSort;
            }

            /**
             * Hands back all genres as one string; nothing here splits them.
             */
            public String getClazz() {
                return clazz;
            }

            public String getImg() {
                return img;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
