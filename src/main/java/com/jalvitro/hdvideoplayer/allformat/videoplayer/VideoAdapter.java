package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<MediaFileInfo> {
    Activity activity;
    private LayoutInflater inflater;

    public VideoAdapter(Activity activity, int i, ArrayList<MediaFileInfo> list) {
        super(activity, i, list);
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");

    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.recycler_video_item, viewGroup, false);
            itemViewHolder = new ItemViewHolder(view, i);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
            itemViewHolder.position = i;
        }
        MediaFileInfo item = getItem(i);
        if (item.getThumbnail() == null) {
            d.b.a.a_2 request = d.b.a.e_2.q(this.activity).q(item.getPath());
            request.v();
            request.G(R.drawable.videoplace);
            request.x();
            request.C(R.drawable.videoplace);
            request.k(itemViewHolder.iconView);
        }
        itemViewHolder.titleView.setText(item.getDisplayName());
        itemViewHolder.titleView.setSelected(true);
        itemViewHolder.sizeView.setText(" Size: " + FormatUtils.formatFileSize(item.getSize()));
        itemViewHolder.durationView.setText(FormatUtils.formatDuration(item.getType()));
        return view;
    }

}
