/*
 * A plain holder of five display strings for one video. Each value is stored and returned exactly
 * as given, with no formatting or parsing.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

/**
 * The properties of one video as FilePropertiesDialog shows them; the path is shown as the
 * location.
 */
public class FileDetails {
    private String name;
    private String location;
    private String duration;
    private String size;
    private String resolution;

    public String getName() {
        return this.name;
    }

    public String getLocation() {
        return this.location;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getSize() {
        return this.size;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The value passed here is what getLocation returns; no separate path is kept.
     */
    public void setPath(String path) {
        this.location = path;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
