/*
 * Reads every file of the video or audio media store, chosen by the MEDIA_TYPE extra, and groups
 * the files by folder before the list is built. loadFolders fills two parallel lists, folders and
 * folderItems, whose indexes match. The adapter, the tap handler and the long-press handler
 * therefore use the same list position for a folder and its files. A tap passes that folder's file
 * list to the song or video list screen as an extra, and a long press opens a properties dialog
 * for the folder.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the folders that hold videos, or songs when MEDIA_TYPE is "audio", read from the media
 * store; a tap opens the folder and a long press shows its properties.
 */
public class AllFLDRActivity extends AppCompatActivity {
    ListView folderList;
    ArrayList<FolderInfo> folders = new ArrayList<>();
    /**
     * Runs parallel to folders: entry i holds the files of folder i, in the order the media store
     * returned them.
     */
    ArrayList<ArrayList<MediaFileInfo>> folderItems = new ArrayList<>();
    boolean audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fldr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any extra other than exactly "audio", including a missing one, selects video.
        audio = "audio".equals(getIntent().getStringExtra("MEDIA_TYPE"));
        setTitle(audio ? "Audio Folders" : "Video Folders");
        // Both lists are filled here, before the adapter below is given them.
        loadFolders(audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        folderList = (ListView) findViewById(R.id.FolderList);
        folderList.setAdapter(new FolderAdapter(this, R.layout.folder_list_item, folders, audio ? "Song" : "Video", folderItems));
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllFLDRActivity.this, audio ? AllMusicListActivity.class : AllVideoListActivity.class);
                // The receiving screen reads this list back with getSerializableExtra under the
                // same key.
                intent.putExtra("FOLDER_ITEMS", folderItems.get(position));
                startActivity(intent);
            }
        });
        folderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new FolderPropertiesDialog(AllFLDRActivity.this, folders.get(position));
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * Groups the media store's files by the folder that holds them, keeping the store's order.
     */
    private void loadFolders(Uri uri) {
        // The reads below use column indexes 0 to 3, so this order must match them.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // With a null cursor both lists stay empty and the screen shows no folders.
        if (cursor == null) {
            return;
        }
        // Maps a folder path to its index in folders and folderItems, so each folder gets exactly
        // one entry wherever its files appear in the cursor.
        Map<String, Integer> folderIndex = new HashMap<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // The folder is the file's parent: for example /storage/Movies/clip.mp4 gives the path
            // /storage/Movies and the name Movies.
            File folder = new File(path).getParentFile();
            MediaFileInfo item = new MediaFileInfo();
            item.setDisplayName(cursor.getString(1));
            item.setPath(path);
            item.setSize(cursor.getLong(2));
            item.setDuration(cursor.getInt(3));
            item.setFolderPath(folder.getPath());
            item.setLocation(folder.getName());

            Integer index = folderIndex.get(folder.getPath());
            FolderInfo folderInfo;
            if (index == null) {
                // A new FolderInfo already counts its first file.
                folderInfo = new FolderInfo();
                folderInfo.setName(folder.getName());
                folderInfo.setPath(folder.getPath());
                // The index is the size taken before the add, so it points at the entry appended
                // just after.
                index = folders.size();
                folderIndex.put(folder.getPath(), index);
                folders.add(folderInfo);
                folderItems.add(new ArrayList<MediaFileInfo>());
            } else {
                folderInfo = folders.get(index);
                folderInfo.setFileCount(folderInfo.getFileCount() + 1);
            }
            // Size and duration are summed for every file, the first one included: files of 10 and
            // 20 bytes give a folder size of 30.
            folderInfo.setSize(folderInfo.getSize() + item.getSize());
            folderInfo.setDuration(folderInfo.getDuration() + item.getDuration());
            folderItems.get(index).add(item);
        }
        cursor.close();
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
