/*
 * Shows a centred dialog with no title, giving a folder's name, parent location, total duration,
 * total size and file count from a FolderInfo. As with the file dialog, the constructor shows it
 * at once. onCreate then inflates the layout, fills the views and sets the width to 92% of the
 * screen.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity ;
    FolderInfo folder;

    public FolderPropertiesDialog(Activity activity, FolderInfo folder) {
        super(activity);
        this.activity = activity;
        // Assigned before show(), because show() runs onCreate, which passes this.folder to
        // showFolderInfo.
        this.folder = folder;
        show();
    }

    public void adjustWidth() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDisplayMetrics().widthPixels * 8 / 100;
        window.setAttributes(lp);
    }

    /**
     * The location is the path up to its last slash, e.g. /sdcard/Movies/Trip shows
     * /sdcard/Movies. Duration and size go through FormatUtils. The count is appended to an empty
     * string so setText gets text, not an int that TextView would treat as a resource id.
     */
    public void showFolderInfo(FolderInfo folder) {
        ((TextView) findViewById(R.id.dialog_title)).setText(folder.getName());
        ((TextView) findViewById(R.id.file_location)).setText(folder.getPath().substring(0, folder.getPath().lastIndexOf("/")));
        ((TextView) findViewById(R.id.file_duration)).setText(FormatUtils.formatDuration(folder.getDuration()));
        ((TextView) findViewById(R.id.file_size)).setText(FormatUtils.formatFileSize(folder.getSize()));
        ((TextView) findViewById(R.id.no_of_files)).setText(AdPreferences.emptyString+folder.getFileCount());
    }
    
    @Override
    public void onClick(View view) {
        // As in the file dialog, any click routed here dismisses the dialog.
        switch (view.getId()) {
            case R.id.ok_button:
            default:
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        showFolderInfo(this.folder);
        adjustWidth();
        setCancelable(true);
    }
}
