/*
 * Shows each FolderInfo as a row holding the folder name and its file count, followed by a unit
 * word.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<FolderInfo> {
    String unitLabel;
    Activity activity;

    public FolderAdapter(Activity context, int id, ArrayList<FolderInfo> fileList,String unit, ArrayList<ArrayList<MediaFileInfo>> glist) {
        super(context, id, fileList);
        unitLabel=unit;
        activity=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A new row is inflated on every call and convertView is not reused, so each holder only
        // lives for this call.
        View view= LayoutInflater.from(activity).inflate(R.layout.folder_list_item,parent,false);
        FolderViewHolder viewHolder = new FolderViewHolder(view);
        FolderInfo folder = getItem(position);
        viewHolder.folderName.setText((folder.getName()));
        // The "s" is added only for counts above 1: with unit "Video", 1 gives "1 Video", 3 gives
        // "3 Videos" and 0 gives "0 Video".
        String unit=" "+unitLabel+(folder.getFileCount()>1 ? "s" : "");
        viewHolder.videoCount.setText(folder.getFileCount()+unit);
        return view;
    }

    static class FolderViewHolder {
        TextView folderName;
        TextView videoCount;

        public FolderViewHolder(View view){
            folderName = view.findViewById(R.id.folder_name);
            videoCount = view.findViewById(R.id.no_of_videos);
        }
    }

}
