/*
 * Binds video MediaFileInfo entries into recycled recycler_video_item rows showing a thumbnail, a
 * title, the file size and a formatted duration. A cached bitmap is used as the thumbnail when
 * present, and otherwise Glide loads one from the file path with videoplace as its placeholder and
 * error image. An ItemViewHolder kept in each row's tag avoids repeating view lookups.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<MediaFileInfo> {
    Activity activity;
    private LayoutInflater inflater;

    public VideoAdapter(Activity activity, int resource, ArrayList<MediaFileInfo> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        // A new row gets a fresh holder saved in its tag. A recycled row reuses that holder and
        // updates its position.
        if (view == null) {
            view = this.inflater.inflate(R.layout.recycler_video_item, viewGroup, false);
            itemViewHolder = new ItemViewHolder(view, position);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
            itemViewHolder.position = position;
        }
        MediaFileInfo item = getItem(position);
        if (item.getThumbnail() == null) {
            RequestBuilder<Drawable> request = Glide.with(this.activity).load(item.getPath());
            request.centerCrop();
            request.placeholder(R.drawable.videoplace);
            request.dontAnimate();
            request.error(R.drawable.videoplace);
            request.into(itemViewHolder.iconView);
        } else {
            // Clearing first stops any Glide load still targeting this recycled view from
            // replacing the cached bitmap.
            Glide.with(this.activity).clear(itemViewHolder.iconView);
            itemViewHolder.iconView.setImageBitmap(item.getThumbnail());
        }
        itemViewHolder.titleView.setText(item.getDisplayName());
        itemViewHolder.titleView.setSelected(true);
        // A size of 1,536,000 bytes shows " Size: 1.5 MB", and zero shows " Size: 0".
        itemViewHolder.sizeView.setText(" Size: " + FormatUtils.formatFileSize(item.getSize()));
        // A duration of 65,000 ms shows "01:05", and 3,725,000 ms shows "01:02:05".
        itemViewHolder.durationView.setText(FormatUtils.formatDuration(item.getDuration()));
        return view;
    }

}
