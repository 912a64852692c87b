package com.jalvitro.hdvideoplayer.allformat.videoplayer;

/**
 * Plain holder for one folder's totals shown in FolderPropertiesDialog.
 */
public class FolderInfo {
    private int duration;

    private int fileCount;

    private String name;

    private String path;

    private long size;

    /**
     * File count starts at 1, not 0, so a new folder already counts one file.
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

    public void setDuration(int duration2) {
        this.duration = duration2;
    }

    public void setFileCount(int fileCount2) {
        this.fileCount = fileCount2;
    }

    public void setName(String displayName) {
        this.name = displayName;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public void setSize(long size2) {
        this.size = size2;
    }
}
