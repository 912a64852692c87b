/*
 * Shows the file list passed in by the folder screen and starts the music player with the whole
 * list and the tapped index, so the player can move through the folder.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the songs of one folder; a tap plays that song in the music player.
 */
public class AllMusicListActivity extends AppCompatActivity {
    ListView musicList;
    ArrayList<MediaFileInfo> folderItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        folderItems = (ArrayList<MediaFileInfo>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // The title comes from the first item's folder name, so the list must not be empty. The
        // folder screen only creates a list when it is adding a file to it.
        setTitle(folderItems.get(0).getLocation());
        musicList = (ListView) findViewById(R.id.PhoneMusicList);
        musicList.setAdapter(new MusicAdapter(this, R.layout.recycler_music_item, folderItems));
        musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllMusicListActivity.this, MusicPlayerActivity.class);
                // The whole list goes along with the position, not just the tapped song.
                intent.putExtra("FOLDER_ITEMS", folderItems);
                intent.putExtra("ITEM_POSITION", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow in the action bar acts as Back and returns to the folder list.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
