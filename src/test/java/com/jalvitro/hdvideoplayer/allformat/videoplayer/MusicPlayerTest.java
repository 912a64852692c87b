/*
 * Tests MusicPlayerActivity on a folder of three tagged songs that setUp writes to a Music folder,
 * with durations of 125000, 3000 and 3661000 ms. tapSong reaches the player intent the way a user
 * does, through the Audio folder list and the song list, and open builds the player and idles the
 * main looper. assertPlaying checks the shadow MediaPlayer's source and state against the songs
 * and durations arrays along with the shown title, total time and buttons. The tests cover pause
 * and play, wrapping next and previous, moving on when a song ends, and back with an IronSource
 * ad.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Indexed like durations, and in the order the songs list shows them.
     */
    File[] songs = new File[3];
    /**
     * In ms: 125000 is "02:05", 3000 is "00:03" and 3661000 is "01:01:01".
     */
    int[] durations = {125000, 3000, 3661000};

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        TestSupport.createMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = tmp.newFolder("Music");
        for (int i = 0; i < 3; i++) {
            songs[i] = TestSupport.addMedia(folder, "song" + i + ".mp3", true, durations[i], "Artist", "Album");
        }
    }

    /** What a tap on the folder's song at position in the songs list starts. */
    static Intent tapSong(int position) {
        // Only the Music folder holds audio, so the list has one row, position 0.
        AllFLDRActivity folders = FolderScreenTest.openFolders(R.id.ap);
        ((ListView) folders.findViewById(R.id.FolderList)).performItemClick(null, 0, 0);
        AllMusicListActivity list = Robolectric.buildActivity(AllMusicListActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        // The tap goes through the activity's own musicList field, so the position is the index
        // into the songs array.
        list.musicList.performItemClick(null, position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    /** The music player on the folder's song at position, opened from the songs list as a tap does. */
    static MusicPlayerActivity open(int position) {
        // Idling lets playback start before the caller asserts on the player.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, tapSong(position)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    void assertPlaying(MusicPlayerActivity player, int song) {
        ShadowMediaPlayer shadow = shadowOf(player.mediaPlayer);
        // The data source must be the path of the expected file, so a wrong index in next or
        // previous shows here.
        assertEquals(DataSource.toDataSource(songs[song].getPath()), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertEquals(songs[song].getName(), player.songTitle.getText().toString());
        // Expects the duration given to addMedia, formatted by FormatUtils.
        assertEquals(FormatUtils.formatDuration(durations[song]), player.totalTimeView.getText().toString());
        assertButtons(player, true);
    }

    static void assertButtons(MusicPlayerActivity player, boolean playing) {
        // The hidden button is INVISIBLE, not GONE, so both buttons keep their place in the
        // layout.
        assertEquals(playing ? View.VISIBLE : View.INVISIBLE, player.pauseButton.getVisibility());
        assertEquals(playing ? View.INVISIBLE : View.VISIBLE, player.playButton.getVisibility());
    }

    @Test
    public void playsPausesAndGoesUp() {
        MusicPlayerActivity player = open(0);
        assertPlaying(player, 0);
        assertEquals("02:05", player.totalTimeView.getText().toString());

        player.pauseButton.performClick();
        assertButtons(player, false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.mediaPlayer).getState());
        player.playButton.performClick();
        assertPlaying(player, 0);

        shadowOf(player).clickMenuItem(android.R.id.home);
        assertTrue(player.isFinishing());
        // Leaving through home also releases the player and sets mediaPlayer to null.
        assertNull(player.mediaPlayer);
    }

    @Test
    public void nextAndPreviousWrapAndTheNextSongFollows() {
        MusicPlayerActivity player = open(2);
        assertPlaying(player, 2);
        // Forward on the last song (index 2) wraps to the first; rewind on index 0 then wraps back
        // to 2, and a second rewind gives 1.
        player.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(player, 0);
        player.rewindButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(player, 2);
        player.rewindButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(player, 1);

        // Advancing the looper clock by song 1's 3000 ms ends it, and playback moves on to song 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durations[1]));
        assertPlaying(player, 2);
    }

    @Test
    public void backLeavesWhenTheReadyIronSourceAdFailsToShow() {
        // The player intent is taken first, so the IronSource fill and the MEDIATION_NETWORK type
        // set next apply only to the player.
        Intent intent = tapSong(0);
        IronSource.setFill(true);
        AdPreferences.getInstance(RuntimeEnvironment.getApplication()).setFullType(AdPreferences.WaterfallType.MEDIATION_NETWORK);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IronSource.isInterstitialReady());

        player.onBackPressed();
        // Back does not finish at once; the ad is shown from a task delayed by
        // AdPreferences.adDelay.
        assertFalse(player.isFinishing());
        // The ad is gone by the time the delayed task shows it.
        IronSource.reset();
        // Advances the clock by adDelay so the delayed task runs, then idles for anything it
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPreferences.adDelay));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
