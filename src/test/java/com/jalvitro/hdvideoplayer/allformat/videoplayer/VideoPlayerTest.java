/*
 * Checks MainVideoPlayerActivity as started by a tap in the video list: which file plays and from
 * which position, how the window and action bar change as the media controller shows and hides,
 * and how next and previous move through the folder. Three one-minute videos are listed before
 * each test. A test gets the player's intent from the list, builds the player from it and drives
 * the controller's own buttons.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File[] videos = new File[3];

    @Before
    public void setUp() throws Exception {
        // Same start as the list tests: no ad fill, an empty media store and write permission
        // granted.
        TestSupport.resetAds();
        TestSupport.createMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = tmp.newFolder("Movies");
        for (int i = 0; i < 3; i++) {
            // ('a' + i) gives a.mp4, b.mp4 and c.mp4, each 60000 ms long.
            videos[i] = TestSupport.addMedia(folder, (char) ('a' + i) + ".mp4", false, 60000, null, null);
        }
    }

    /** The intent with which a tap on the folder's video at position starts the player. */
    static Intent tapVideo(int position) {
        AllVideoListActivity list = VideoListTest.openVideos();
        list.videoList.performItemClick(null, position, position);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    static void assertPlays(MainVideoPlayerActivity player, File video, int position) {
        ShadowVideoView shadow = shadowOf(player.videoView);
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(video.getName(), player.getTitle().toString());
        // The video view's position shows where playback resumed.
        assertEquals(position, player.videoView.getCurrentPosition());
    }

    /** What VideoView does with its controller once its player is open, which the shadow never does. */
    static void attachControls(MainVideoPlayerActivity player) {
        player.mediaController.setMediaPlayer(player.videoView);
        player.mediaController.setAnchorView(player.videoView);
    }

    static View control(MainVideoPlayerActivity player, String name) {
        // The controller's prev and next buttons carry framework ids, looked up here by name in
        // the "android" package.
        return player.mediaController.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
    }

    @Test
    public void playsFullScreenAndMovesThroughTheFolder() {
        MainVideoPlayerActivity player = Robolectric.buildActivity(MainVideoPlayerActivity.class, tapVideo(1)).setup().get();
        assertPlays(player, videos[1], 0);
        View decor = player.getWindow().getDecorView();
        // These are the decor flags while the controls are hidden. Showing the controls changes
        // the flags to 1792 and brings the action bar back; hiding them restores both.
        assertEquals(5894, decor.getSystemUiVisibility());
        assertFalse(player.getSupportActionBar().isShowing());

        attachControls(player);
        player.mediaController.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1792, decor.getSystemUiVisibility());
        assertTrue(player.getSupportActionBar().isShowing());
        player.mediaController.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5894, decor.getSystemUiVisibility());
        assertFalse(player.getSupportActionBar().isShowing());

        control(player, "next").performClick();
        assertPlays(player, videos[2], 0);
        control(player, "next").performClick();
        // Next from the last video wraps to the first, and prev from the first wraps to the last.
        assertPlays(player, videos[0], 0);
        control(player, "prev").performClick();
        assertPlays(player, videos[2], 0);
    }

    @Test
    public void goesOnWhereTheVideoWasLeft() {
        Intent intent = tapVideo(1);
        ActivityController<MainVideoPlayerActivity> controller =
                Robolectric.buildActivity(MainVideoPlayerActivity.class, intent).setup();
        MainVideoPlayerActivity player = controller.get();
        attachControls(player);
        // The position reached in b.mp4 is kept while c.mp4 plays from 0, and it returns when
        // b.mp4 plays again.
        player.videoView.seekTo(42000);
        control(player, "next").performClick();
        assertPlays(player, videos[2], 0);
        control(player, "prev").performClick();
        assertPlays(player, videos[1], 42000);

        player.videoView.seekTo(7000);
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // The full teardown runs before a new player is built from the same intent. That player
        // resumes at 7000 ms, so the position outlives the activity.
        controller.pause().stop().destroy();
        assertPlays(Robolectric.buildActivity(MainVideoPlayerActivity.class, intent).setup().get(), videos[1], 7000);
    }
}
