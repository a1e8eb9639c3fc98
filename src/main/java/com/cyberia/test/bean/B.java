package com.cyberia.test.bean;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * The server's small answers, parsed by Gson. Fields are read directly. Every answer carries a
 * code (200 means done) and a message.
 */
public class B {

    public static class Answer {
        public int code;
        public String msg;
    }

    public static class StringB extends Answer {
    }

    /**
     * Answer to Ret.isCollect: data is 1 when the item is collected, 0 when not.
     */
    public static class StatusB extends Answer {
        public int data;
    }

    public static class Brain {
        public String id;
        public String ask;
        public String answer;
        /**
         * 1 collected, 0 not.
         */
        public int status;
        /**
         * Kept on the phone only: set once the user asks for the answer.
         */
        public boolean isShowAnswer;
    }

    public static class BrainB extends Answer {
        public Data data;

        public static class Data {
            public List<Brain> list;
        }
    }

    public static class JokePic {
        public String id;
        public String name;
        public String link;
        public int status;
    }

    public static class JokePicB extends Answer {
        public Data data;

        public static class Data {
            public List<JokePic> list;
        }
    }

    public static class TrackB extends Answer {
        public Data data;

        public static class Data {
            public List<Track> list;
        }
    }
}
