/*
 * Binds audio MediaFileInfo entries into recycled recycler_music_item rows. Each row shows a
 * thumbnail, an info line, a title and a formatted duration. The thumbnail comes from a cached
 * bitmap if the item has one, and otherwise Glide loads it from the file path. A missing info line
 * is filled by a MetadataLoader started in the background. A MusicViewHolder is stored in each
 * row's tag so the views are looked up only once per inflated row.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class MusicAdapter extends ArrayAdapter<MediaFileInfo> {
    Activity activity;
    private LayoutInflater inflater;

    public MusicAdapter(Activity activity, int resource, ArrayList<MediaFileInfo> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        MusicViewHolder musicViewHolder;
        // A new row gets a fresh holder saved in its tag. A recycled row reuses its tag holder,
        // and that holder's position is moved to the row now shown.
        if (view == null) {
            view = this.inflater.inflate(R.layout.recycler_music_item, viewGroup, false);
            musicViewHolder = new MusicViewHolder(view, position);
            view.setTag(musicViewHolder);
        } else {
            musicViewHolder = (MusicViewHolder) view.getTag();
            musicViewHolder.position = position;
        }
        MediaFileInfo item = getItem(position);
        if (item.getThumbnail() == null) {
            // When there is no cached thumbnail, Glide decodes one from the file. The audiolistthm
            // drawable shows while it loads and also if the load fails.
            RequestBuilder<Drawable> request = Glide.with(this.activity).load(item.getPath());
            request.centerCrop();
            request.placeholder(R.drawable.audiolistthm);
            request.dontAnimate();
            request.error(R.drawable.audiolistthm);
            request.into(musicViewHolder.iconView);
        } else {
            // Clearing first cancels any Glide load still aimed at this recycled ImageView, so it
            // cannot overwrite the cached bitmap.
            Glide.with(this.activity).clear(musicViewHolder.iconView);
            musicViewHolder.iconView.setImageBitmap(item.getThumbnail());
        }
        if (item.getInfo() == null) {
            // THREAD_POOL_EXECUTOR lets loaders for several rows run in parallel, instead of one
            // after another on the default serial executor.
            new MetadataLoader(musicViewHolder, item, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            musicViewHolder.infoView.setText(item.getInfo());
        }
        musicViewHolder.titleView.setText(item.getDisplayName());
        // Selecting the title lets a marquee ellipsize scroll, if the layout sets one.
        musicViewHolder.titleView.setSelected(true);
        musicViewHolder.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
        return view;
    }
}
