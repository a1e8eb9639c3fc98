/*
 * Gson matches these private fields to JSON keys by name and there are no setters, so an object
 * stays as parsed; missing numbers stay 0, missing strings stay null and a missing isLike stays
 * false.
 */
package com.cyberia.test.bean;

/**
 * One listened track as the history calls send it: album, track, author, when and how long.
 */
public class TingHistoryBean {
    private long albumId;
    private long trackId;
    private String albumImageUrl;
    private String trackImageUrl;
    private String albumTitle;
    private String trackTitle;
    private String authorImageUrl;
    private String authorName;
    private String tingTime;
    private String kind;
    private long playCount;
    /**
     * duration is an int while the ids, playCount and createdAt are long, so a duration beyond the
     * int range makes the Gson parse fail.
     */
    private int duration;
    private long createdAt;
    private String downloadUrl;
    private boolean isLike;

    public long getAlbumId() {
        return albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getAlbumImageUrl() {
        return albumImageUrl;
    }

    public String getTrackImageUrl() {
        return trackImageUrl;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getTingTime() {
        return tingTime;
    }

    public String getKind() {
        return kind;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getDuration() {
        return duration;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Gson binds the JSON key isLike through the field name; this getter plays no part in parsing.
     */
    public boolean isLike() {
        return isLike;
    }
}
