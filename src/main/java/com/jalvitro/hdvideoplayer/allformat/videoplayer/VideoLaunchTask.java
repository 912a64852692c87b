/*
 * Delayed task on the video path: it shows the ready IronSource interstitial, registers a
 * VideoCloseListener that starts the intent on close, and dismisses the loading dialog.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;

class VideoLaunchTask implements Runnable {
    final MainActivity activity;
    final Intent intent;

    VideoLaunchTask(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void run() {
        IronSource.showInterstitial();
        IronSource.setInterstitialListener(new VideoCloseListener(this));
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
    }
}
