// Stand-in for the unserved audio platform SDK: an audio track as the app's server sends it (Gson fields).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Fields have no setters here, so only deserialization fills them, unlike the SDK's Track, which
 * has setters.
 */
public class Track extends PlayableModel {
    private long dataId;
    private String trackTitle;
    private String coverUrlLarge;
    private String playUrl32;
    /** In seconds. */
    private int duration;
    private Album album;

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public int getDuration() {
        return duration;
    }

    public Album getAlbum() {
        return album;
    }

    public static class Album {
        private long albumId;
        private String albumTitle;

        public long getAlbumId() {
            return albumId;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }
    }
}
