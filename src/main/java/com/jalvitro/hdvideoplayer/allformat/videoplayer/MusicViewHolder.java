/*
 * Holds the title, info, duration and icon views of one music row, looked up once, plus the list
 * position that MusicAdapter last bound it to.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MusicViewHolder {
    int position;
    TextView infoView;
    TextView titleView;
    TextView durationView;
    ImageView iconView;
    MusicViewHolder(View view, int position) {
        titleView=view.findViewById(R.id.txtTitle);
        infoView =view.findViewById(R.id.txt_music_info);
        durationView=view.findViewById(R.id.txtduration);
        iconView=view.findViewById(R.id.imgIcon);
        this.position = position;
    }
}
