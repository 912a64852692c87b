/*
 * Plain holder for a folder's name, path, file count, total size and total duration, which
 * FolderPropertiesDialog reads for display.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

public class FolderInfo {
    private int duration;

    private int fileCount;

    /**
     * Shown as the folder properties dialog's title.
     */
    private String name;

    private String path;

    private long size;

    /**
     * Defaults are an empty name and path, zero size and duration, and a file count of 1 rather
     * than 0.
     */
    public FolderInfo() {
        setName(AdPreferences.emptyString);
        setFileCount(1);
        setPath(AdPreferences.emptyString);
        setSize(0);
        setDuration(0);
    }

    public int getDuration() {
        return this.duration;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
