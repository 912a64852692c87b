/*
 * Reads the artist and album tags of one media file off the UI thread, writes them into the shared
 * MediaFileInfo and shows the combined info in a list row. The row's position is captured at
 * construction. onPostExecute writes only if the holder still has that position, so a recycled row
 * keeps its new content.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

public class MetadataLoader extends AsyncTask<Void, Void, String> {
    private Activity activity;

    private MusicViewHolder holder;

    private MediaFileInfo mediaInfo;
    private int position;

    public MetadataLoader(MusicViewHolder holder, MediaFileInfo file, Activity activity) {
        // Taken now because the holder's own position can change while the task runs.
        this.position = holder.position;
        this.holder = holder;
        this.mediaInfo = file;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // A zero-size or unreadable file gets no data source, so extraction yields nothing and both
        // fields fall back to "Unknown".
        if (this.mediaInfo.getSize() != 0) {
            try {
                mmr.setDataSource(this.mediaInfo.getPath());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        this.mediaInfo.setArtist(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        this.mediaInfo.setAlbum(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        // The try is required because release() is declared to throw IOException.
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.mediaInfo.getArtist() == null || this.mediaInfo.getArtist().isEmpty()) {
            this.mediaInfo.setArtist("Unknown");
        }
        if (this.mediaInfo.getAlbum() == null || this.mediaInfo.getAlbum().isEmpty()) {
            this.mediaInfo.setAlbum("Unknown");
        }
        // Equal values collapse to one: when artist and album are both missing, both become
        // "Unknown" and info is "Unknown"; artist "A" with album "B" gives "A | B".
        if (this.mediaInfo.getAlbum().equals(this.mediaInfo.getArtist())) {
            this.mediaInfo.setInfo(this.mediaInfo.getArtist());
        } else {
            this.mediaInfo.setInfo(this.mediaInfo.getArtist() + " | " + this.mediaInfo.getAlbum());
        }
        return this.mediaInfo.getInfo();
    }

    @Override
    protected void onPostExecute(String info) {
        try {
            // Only update the row if the holder has not been recycled for another item.
            if (this.holder.position == this.position) {
                this.holder.infoView.setText(this.mediaInfo.getInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
