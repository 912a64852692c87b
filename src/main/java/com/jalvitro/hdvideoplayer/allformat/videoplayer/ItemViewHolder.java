/*
 * Holds the title, size, duration and icon views of one list row, each looked up once by id from
 * the row's view.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    int position;
    TextView titleView;
    TextView sizeView;
    TextView durationView;
    ImageView iconView;

    ItemViewHolder(View view, int position) {
        titleView = (TextView) view.findViewById(R.id.txtTitle);
        sizeView = (TextView) view.findViewById(R.id.txtSize);
        durationView = (TextView) view.findViewById(R.id.txtduration);
        iconView = (ImageView) view.findViewById(R.id.imgIcon);
    }
}
