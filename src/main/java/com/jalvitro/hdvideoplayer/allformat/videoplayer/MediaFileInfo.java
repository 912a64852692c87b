/*
 * Serializable record for one media file: display name, paths, location, artist, album, size,
 * duration, thumbnail, playback position and a summary info string. MetadataLoader fills in the
 * artist and album from the file and builds info from them.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaFileInfo implements Serializable {
    private int duration;
    private String album;

    private String artist;

    private String displayName;

    /**
     * Holds either the artist alone or "artist | album", as built by MetadataLoader; it stays null
     * until set.
     */
    private String info;

    private String location;

    private String path;

    private String folderPath;

    private long size;

    private Bitmap thumbnail;
    /**
     * A position within the file, read through getPlaybackPosition when it is saved under the
     * file's path.
     */
    private int playbackPosition;

    /**
     * Every string starts empty except info, which starts null; the thumbnail is null and every
     * number starts at 0.
     */
    public MediaFileInfo() {
        setIndex(0);
        setDisplayName(AdPreferences.emptyString);
        setPath(AdPreferences.emptyString);
        setFolderPath(AdPreferences.emptyString);
        setLocation(AdPreferences.emptyString);
        setArtist(AdPreferences.emptyString);
        setAlbum(AdPreferences.emptyString);
        setSize(0);
        setDuration(0);
        setPlaybackPosition(0);
        setThumbnail(null);
        setInfo(null);
    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getInfo() {
        return this.info;
    }

    public String getLocation() {
        return this.location;
    }

    public String getPath() {
        return this.path;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public long getSize() {
        return this.size;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getPlaybackPosition() {
        return this.playbackPosition;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    // The index is not stored.
    public void setIndex(int index) {
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }
}
