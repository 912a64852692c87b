package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;

/**
 * Delayed task that shows the IronSource interstitial and defers the audio launch to ad close.
 */
class AudioLaunchTask implements Runnable {
    final MainActivity activity;
    final Intent intent;

    AudioLaunchTask(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    // Method to be executed when the task is run
    public void run() {
        // Display interstitial ad
        IronSource.showInterstitial();
        // Set a listener to handle ad events
        IronSource.setInterstitialListener(new AudioCloseListener(this));
        // Dismiss the alert dialog if it exists
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
    }
}
