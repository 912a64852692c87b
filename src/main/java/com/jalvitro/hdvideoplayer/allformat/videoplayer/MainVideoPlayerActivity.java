package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Plays the tapped video of a folder full screen, moves to the folder's previous and next videos,
 * and goes on from where each video was left.
 */
public class MainVideoPlayerActivity extends AppCompatActivity {
    VideoView videoView;
    MediaController mediaController;
    ArrayList<MediaFileInfo> folderItems;
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoView = (VideoView) findViewById(R.id.videoView);
        // These are the keys the list screens send. A missing position starts at the first video.
        folderItems = (ArrayList<MediaFileInfo>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);

        // The bars show with the controls and hide with them, so playback stays full screen.
        mediaController = new MediaController(this) {
            @Override
            public void show(int timeout) {
                super.show(timeout);
                FullScreenHelper.exitImmersive(getSupportActionBar(), MainVideoPlayerActivity.this.getWindow());
            }

            @Override
            public void hide() {
                super.hide();
                FullScreenHelper.enterImmersive(getSupportActionBar(), MainVideoPlayerActivity.this.getWindow());
            }
        };
        // MediaController takes the next listener first, then the previous one.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is saved before the index changes, so it is stored for the video
                // being left.
                savePosition();
                // Next wraps from the last video to the first. With 5 videos, index 4 goes to 0.
                playVideo(currentIndex + 1 == folderItems.size() ? 0 : currentIndex + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePosition();
                // Previous wraps from the first video to the last. With 5 videos, index 0 goes to
                // 4.
                playVideo(currentIndex == 0 ? folderItems.size() - 1 : currentIndex - 1);
            }
        });
        videoView.setMediaController(mediaController);
        // Playback opens with the bars hidden.
        FullScreenHelper.enterImmersive(getSupportActionBar(), getWindow());
        playVideo(currentIndex);
    }

    /**
     * Opens the video at index from the position where it was left last time.
     */
    void playVideo(int index) {
        currentIndex = index;
        MediaFileInfo item = folderItems.get(index);
        setTitle(item.getDisplayName());
        videoView.setVideoPath(item.getPath());
        // This seeks to the position saved under the file's path, so the path is the key across
        // sessions.
        videoView.seekTo(PreferenceHelper.getIntPref(this, item.getPath()));
        videoView.start();
    }

    /**
     * PreferenceHelper stores the item's playback position under its path.
     */
    void savePosition() {
        MediaFileInfo item = folderItems.get(currentIndex);
        item.setPlaybackPosition(videoView.getCurrentPosition());
        PreferenceHelper.saveMediaInt(this, item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the position when the screen is left or closed.
        savePosition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
