/*
 * Exercises AllVideoListActivity over media files that each test writes into a temporary Movies
 * folder and lists in a test media store. The helpers open the list the way a user reaches it, by
 * tapping the first folder on the folder screen. They drive a row's long-press popup menu by
 * reading the popup's private adapter and click listener. The tests cover row texts and
 * thumbnails, tapping into the player, the properties dialog, renaming with its checks, and
 * deleting with the storage permission and a confirmation. Each test checks the dialogs, the files
 * on disk, the list rows and the store.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File movies;

    @Before
    public void setUp() throws Exception {
        // Ad state and the media store rows are static, so both are cleared first; the write
        // permission is granted so the file actions run without a prompt.
        TestSupport.resetAds();
        TestSupport.createMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh folder for each test; TemporaryFolder removes it afterwards.
        movies = tmp.newFolder("Movies");
    }

    /** The videos of the first folder, opened from the folder list as a tap does. */
    static AllVideoListActivity openVideos() {
        // Every file a test adds lies in Movies, so the folder at position 0 is expected to be
        // that folder.
        AllFLDRActivity folders = FolderScreenTest.openFolders(R.id.vp);
        ((ListView) folders.findViewById(R.id.FolderList)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(folders).getNextStartedActivity();
        // The tap only records an intent, so the list activity is built from that intent to get
        // the folder the tap chose.
        return Robolectric.buildActivity(AllVideoListActivity.class, intent).setup().get();
    }

    /** Long-presses a row and picks the entry with that label from its popup menu. */
    static void pick(AllVideoListActivity activity, int position, String label) {
        ListView list = activity.videoList;
        // The row view comes from the adapter rather than from the list's children, so any
        // position can be long-pressed.
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup is never really shown here, so its adapter and click listener are read from
        // private fields; each entry is a map whose "item_title" is the label.
        ListAdapter entries = ReflectionHelpers.getField(popup, "mAdapter");
        for (int i = 0; i < entries.getCount(); i++) {
            if (label.equals(((Map<?, ?>) entries.getItem(i)).get("item_title"))) {
                ReflectionHelpers.<AdapterView.OnItemClickListener>getField(popup, "mItemClickListener")
                        .onItemClick(null, row, i, i);
                return;
            }
        }
        // Reached only when no entry carries the label.
        fail("no menu entry " + label);
    }

    static String row(AllVideoListActivity activity, int position) {
        // Returns a row as the list of its visible texts, e.g. "[a.mp4,  Size: 1 KB, 01:01]", so a
        // whole row can be compared in one string.
        return TestSupport.texts(activity.videoList.getAdapter().getView(position, null, activity.videoList)).toString();
    }

    @Test
    public void rowsTapAndProperties() throws Exception {
        File a = TestSupport.addMedia(movies, "a.mp4", false, 61000, null, null);
        // addMedia writes 1024 bytes times one more than the number of rows already listed, so
        // a.mp4 gets 1024 bytes (1 KB) and b.mp4 gets 2048 bytes (2 KB).
        TestSupport.addMedia(movies, "b.mp4", false, 3661000, null, null);
        // These two keys are answered for a.mp4 only, and the properties dialog shows them as
        // "1920 x 1080".
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), 18, "1920");
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), 19, "1080");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(a.getPath()), -1,
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        AllVideoListActivity activity = openVideos();
        // Glide puts the video's frame, cropped to the 88 x 56 icon, where the 64 x 64 placeholder was.
        ImageView icon = activity.videoList.getChildAt(0).findViewById(R.id.imgIcon);
        assertTrue(TestSupport.waitFor(() -> icon.getDrawable().getIntrinsicWidth() == 88, 10000));
        // 61000 ms is 1 min 1 s, shown as 01:01; b.mp4's 3661000 ms is 1 h 1 min 1 s, which adds
        // an hours field: 01:01:01.
        assertEquals("[a.mp4,  Size: 1 KB, 01:01]", row(activity, 0));
        assertEquals("[b.mp4,  Size: 2 KB, 01:01:01]", row(activity, 1));

        activity.videoList.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The player starts for a result with code 100 and gets the tapped position plus the whole
        // folder of two videos.
        assertEquals(100, started.requestCode);
        assertEquals(MainVideoPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, ((ArrayList<?>) started.intent.getSerializableExtra("FOLDER_ITEMS")).size());

        // The dialog's texts are the title (the name without ".mp4"), then label and value pairs,
        // then its button.
        pick(activity, 0, "Properties");
        FilePropertiesDialog dialog = (FilePropertiesDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("a", "Name", "a.mp4", "Location", a.getPath(), "Duration", "01:01",
                "Size", "1 KB", "Resolution", "1920 x 1080", "OK"),
                TestSupport.texts(dialog.getWindow().getDecorView()));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home item finishes the list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameChecksTheNameThenRenamesOnDisk() throws Exception {
        // "4.mp4" is there for the name clash check, and "clip" stands for a name with no
        // extension.
        TestSupport.addMedia(movies, "Movies.mp4", false, 1000, null, null);
        TestSupport.addMedia(movies, "4.mp4", false, 1000, null, null);
        TestSupport.addMedia(movies, "clip", false, 1000, null, null);
        AllVideoListActivity activity = openVideos();

        pick(activity, 0, "Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The field starts at the base name. A blank name and a base name already taken in the
        // folder are both refused with an error, and the dialog stays open.
        assertEquals("Movies", input.getText().toString());
        input.setText(" ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid input", input.getError());
        input.setText("4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("File name already exists", input.getError());
        assertTrue(dialog.isShowing());
        // Keeping the current name is accepted: the dialog closes and the file stays where it was.
        input.setText("Movies");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(movies, "Movies.mp4").exists());

        pick(activity, 0, "Rename");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("c");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(movies, "Movies.mp4").exists());
        assertTrue(new File(movies, "c.mp4").exists());
        // The row keeps its position, and the activity's folder items now hold the renamed path.
        assertTrue(row(activity, 0).startsWith("[c.mp4,"));
        assertEquals(new File(movies, "c.mp4").getPath(), activity.folderItems.get(0).getPath());

        // Only the base name changes, even where it also stands in the extension.
        pick(activity, 1, "Rename");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(new File(movies, "5.mp4").exists());
        assertTrue(row(activity, 1).startsWith("[5.mp4,"));

        // A name without an extension is the base name itself.
        pick(activity, 2, "Rename");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        input = (EditText) shadowOf(dialog).getView();
        assertEquals("clip", input.getText().toString());
        input.setText("clip2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(new File(movies, "clip2").exists());
    }

    @Test
    public void propertiesOfANameWithoutExtensionAndOfAnUnreadableFile() throws Exception {
        TestSupport.addMedia(movies, "clip", false, 1000, null, null);
        File gone = TestSupport.addMedia(movies, "gone.mp4", false, 1000, null, null);
        AllVideoListActivity activity = openVideos();

        pick(activity, 0, "Properties");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("clip", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Dismissed first, so the check below finds a dialog that isn't showing unless a new one
        // opens for gone.mp4.
        dialog.dismiss();

        // Deleted since the list was made: the retriever can't open it, and no properties show.
        gone.delete();
        // Makes the retriever throw for this path, as it does for a file it cannot open.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(gone.getPath()), new IllegalArgumentException());
        pick(activity, 1, "Properties");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAsksPermissionThenConfirmsAndRemovesTheRow() throws Exception {
        TestSupport.addMedia(movies, "a.mp4", false, 1000, null, null);
        File b = TestSupport.addMedia(movies, "b.mp4", false, 1000, null, null);
        File c = TestSupport.addMedia(movies, "c.mp4", false, 1000, null, null);
        AllVideoListActivity activity = openVideos();

        // With the permission denied, Delete asks for it and shows no confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(activity, 1, "Delete");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(activity, 1, "Delete");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the file, and its positive button deletes that file.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("b.mp4"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work the deletion queued on the main looper finish before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.videoList.getAdapter().getCount());
        assertTrue(row(activity, 1).startsWith("[c.mp4,"));
        // A delete for b's path now matches no store row, so b was removed from the media store
        // too.
        assertEquals(0, activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{b.getPath()}));

        // A video the store no longer lists stays in the list.
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{c.getPath()});
        pick(activity, 1, "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.videoList.getAdapter().getCount());
    }
}
