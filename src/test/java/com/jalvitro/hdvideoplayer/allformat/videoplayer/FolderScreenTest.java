/*
 * Tests the folder list that the main screen's Video (R.id.vp) and Audio (R.id.ap) buttons open,
 * and the screens it leads to. Each test builds media with TestSupport.addMedia in a
 * TemporaryFolder subfolder, with the boolean true for the .mp3 files, then reaches
 * AllFLDRActivity through openFolders, which clicks the real button and replays the intent it
 * started. Folders are counted per parent directory and filtered by media kind, a long press shows
 * FolderPropertiesDialog with totals, and a tap passes the folder's MediaFileInfo list under
 * FOLDER_ITEMS to the video or music list.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        TestSupport.resetAds();
        TestSupport.createMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the folder list as the main screen's Video or Audio button does on a first tap. */
    static AllFLDRActivity openFolders(int button) {
        // The app's own preferences file is named after the package, and MainActivity reads
        // "buttoncheck" from it.
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is in place when MainActivity is built on the
        // next line; the tests rely on the click then starting AllFLDRActivity.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("buttoncheck", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The started intent is passed on unchanged, so the folder screen gets the same extras,
        // such as MEDIA_TYPE, that a real tap sends.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AllFLDRActivity.class, intent).setup().get();
    }

    /**
     * Renders the row at position with no recycled view and returns the texts TestSupport.texts
     * collects from it, in view order.
     */
    static List<String> row(ListView list, int position) {
        return TestSupport.texts(list.getAdapter().getView(position, null, list));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void videoFoldersShowCountsPropertiesAndOpen() throws Exception {
        File movies = tmp.newFolder("Movies");
        File a = TestSupport.addMedia(movies, "a.mp4", false, 61000, null, null);
        TestSupport.addMedia(tmp.newFolder("Clips"), "c.mp4", false, 5000, null, null);
        File b = TestSupport.addMedia(movies, "b.mp4", false, 3600000, null, null);
        // This .mp3 is in its own folder, so the video list below counts only the two folders
        // holding .mp4 files.
        TestSupport.addMedia(tmp.newFolder("Music"), "s.mp3", true, 1000, null, null);

        AllFLDRActivity activity = openFolders(R.id.vp);
        ListView list = (ListView) activity.findViewById(R.id.FolderList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Movies", "2 Videos"), row(list, 0));
        assertEquals(Arrays.asList("Clips", "1 Video"), row(list, 1));

        // The long-click listener is called directly with a null view; only the position, 0
        // (Movies), matters.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FolderPropertiesDialog && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("Movies", text(root, R.id.dialog_title));
        // The location shown is the folder's parent directory, here the temporary root.
        assertEquals(tmp.getRoot().getPath(), text(root, R.id.file_location));
        // The folder's durations add up: 61000 + 3600000 = 3661000 ms, which is 1 h 1 min 1 s,
        // shown as "01:01:01".
        assertEquals("01:01:01", text(root, R.id.file_duration));
        // The size is the formatted sum of the two files' lengths, so it follows whatever addMedia
        // wrote.
        assertEquals(FormatUtils.formatFileSize(a.length() + b.length()), text(root, R.id.file_size));
        assertEquals("2", text(root, R.id.no_of_files));

        // Position 1 is Clips, whose single file must be the only item passed on.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllVideoListActivity.class.getName(), next.getComponent().getClassName());
        // The folder's files travel as a serialized ArrayList of MediaFileInfo under the key
        // FOLDER_ITEMS.
        ArrayList<MediaFileInfo> items = (ArrayList<MediaFileInfo>) next.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(1, items.size());
        assertEquals("c.mp4", items.get(0).getDisplayName());
        assertEquals(new File(tmp.getRoot(), "Clips/c.mp4").getPath(), items.get(0).getPath());

        // The toolbar's home item finishes the folder list.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMediaGivesEmptyList() {
        AllFLDRActivity activity = openFolders(R.id.vp);
        // With no media added, the folder list builds with zero rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.FolderList)).getAdapter().getCount());
    }

    @Test
    public void songFolderListsSongsWithTagsAndPlays() throws Exception {
        File music = tmp.newFolder("Music");
        TestSupport.addMedia(music, "one.mp3", true, 125000, "Artist", "Album");
        // A song without tags, that the metadata retriever can't read either.
        File two = TestSupport.addMedia(music, "two.mp3", true, 3000, null, null);
        // Makes the shadow retriever throw for two.mp3, so its row must fall back to "Unknown"
        // instead of tags.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(two.getPath()), new IllegalArgumentException());
        TestSupport.addMedia(tmp.newFolder("Movies"), "a.mp4", false, 1000, null, null);

        AllFLDRActivity folders = openFolders(R.id.ap);
        ListView folderList = (ListView) folders.findViewById(R.id.FolderList);
        assertEquals(1, folderList.getAdapter().getCount());
        // Only the Music folder is listed for audio; the .mp4 in Movies is left out.
        assertEquals(Arrays.asList("Music", "2 Songs"), row(folderList, 0));
        folderList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(folders).getNextStartedActivity();
        assertEquals(AllMusicListActivity.class.getName(), intent.getComponent().getClassName());

        Activity songs = Robolectric.buildActivity(AllMusicListActivity.class, intent).setup().get();
        ListView list = (ListView) songs.findViewById(R.id.PhoneMusicList);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // The info line fills after the rows are made; the lambda reads the same two views, so
        // they must be updated in place within the 10000 ms limit.
        assertTrue(TestSupport.waitFor(() -> text(first, R.id.txt_music_info).length() > 0
                && text(second, R.id.txt_music_info).length() > 0, 10000));
        // 125000 ms is 2 min 5 s, shown as "02:05"; 3000 ms below gives "00:03".
        assertEquals(Arrays.asList("one.mp3", "Artist | Album", "02:05"), TestSupport.texts(first));
        assertEquals(Arrays.asList("two.mp3", "Unknown", "00:03"), TestSupport.texts(second));

        // Tapping position 1 passes that index as ITEM_POSITION together with the whole folder's
        // two songs.
        list.performItemClick(second, 1, 1);
        Intent play = shadowOf(songs).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("FOLDER_ITEMS")).size());
    }
}
