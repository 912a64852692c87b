/*
 * Shows a centred dialog with no title, listing a file's name, location, duration, size and
 * resolution from the FileDetails given to the constructor. Constructing the dialog shows it at
 * once. The framework's onCreate then inflates the layout, fills the text views and sizes the
 * window to 92% of the screen width.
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

public class FilePropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity ;
    FileDetails file;

    public FilePropertiesDialog(Activity activity, FileDetails file) {
        super(activity);
        this.activity = activity;
        // The file must be stored before show(), because showing triggers onCreate, which reads
        // this.file.
        this.file = file;
        show();
    }

    public void adjustWidth() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses integer arithmetic: on a screen 1080 pixels wide, 1080 * 8 / 100 = 86, so the
        // dialog is 994 pixels wide.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDisplayMetrics().widthPixels * 8 / 100;
        window.setAttributes(lp);
    }

    /**
     * The title strips the extension via lastIndexOf; a name with no dot is the title as it is.
     */
    public void showFileInfo(FileDetails file) {
        int dot = file.getName().lastIndexOf(".");
        ((TextView) findViewById(R.id.dialog_title)).setText(dot < 0 ? file.getName() : file.getName().substring(0, dot));
        ((TextView) findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) findViewById(R.id.file_location)).setText(file.getLocation());
        ((TextView) findViewById(R.id.file_duration)).setText(file.getDuration());
        ((TextView) findViewById(R.id.file_size)).setText(file.getSize());
        ((TextView) findViewById(R.id.file_resolution)).setText(file.getResolution());
    }
    
    @Override
    public void onClick(View view) {
        // The OK case falls through to default, so a click on any view using this listener closes
        // the dialog.
        switch (view.getId()) {
            case R.id.ok_button:
            default:
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_file_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        showFileInfo(this.file);
        adjustWidth();
        setCancelable(true);
    }
}
