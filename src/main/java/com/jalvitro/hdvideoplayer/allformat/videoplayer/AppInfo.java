/*
 * Holds one promoted app. All four fields are set once by the constructor, and title, bundle and
 * thumb are returned as given.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

/**
 * One promoted app of the trending apps list.
 */
public class AppInfo {
    private int id;
    private String title;
    private String bundle;
    private String thumb;

    public AppInfo(int id, String title, String bundle, String thumb) {
        this.id = id;
        this.title = title;
        this.bundle = bundle;
        this.thumb = thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public String getBundle() {
        return this.bundle;
    }

    public String getThumb() {
        return this.thumb;
    }
}
