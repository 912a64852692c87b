package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable, but Bitmap is not, so serializing an instance with a thumbnail set fails.
 */
public class MediaFileInfo implements Serializable {
    private int type;
    private String album;

    private String artist;

    private String displayName;

    private String info;

    private String location;

    private String path;

    private String resolution;

    private long size;

    private Bitmap thumbnail;
    private int width;

    /**
     * Defaults: strings empty, numbers zero, thumbnail and info null; info stays null until
     * MetadataLoader fills it.
     */
    public MediaFileInfo() {
        setIndex(0);
        setDisplayName(AdPreferences.emptyString);
        setPath(AdPreferences.emptyString);
        setResolution(AdPreferences.emptyString);
        setLocation(AdPreferences.emptyString);
        setArtist(AdPreferences.emptyString);
        setAlbum(AdPreferences.emptyString);
        setSize(0);
        setType(0);
        setWidth(0);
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

    public String getResolution() {
        return this.resolution;
    }

    public long getSize() {
        return this.size;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public int getType() {
        return this.type;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDisplayName(String displayName2) {
        this.displayName = displayName2;
    }

    // The index is not stored.
    public void setIndex(int index) {
    }

    public void setInfo(String info2) {
        this.info = info2;
    }

    /**
     * Sets location only; path is separate and set through setPath.
     */
    public void setLocation(String path2) {
        this.location = path2;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public void setResolution(String resolution2) {
        this.resolution = resolution2;
    }

    public void setSize(long size2) {
        this.size = size2;
    }

    public void setThumbnail(Bitmap thumbnail2) {
        this.thumbnail = thumbnail2;
    }

    /**
     * Stores the value passed as mime into type.
     */
    public void setType(int mime) {
        this.type = mime;
    }

    public void setWidth(int width2) {
        this.width = width2;
    }
}
