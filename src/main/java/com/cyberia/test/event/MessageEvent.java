package com.cyberia.test.event;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Posted by the player screen. Type 1: playback started or paused, with the album and the track.
 */
public class MessageEvent {
    private int type;
    private String albumId;
    private Track track;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}
