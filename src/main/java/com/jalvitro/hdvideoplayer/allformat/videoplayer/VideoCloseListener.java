/*
 * Listens for IronSource interstitial events on the video path and holds the VideoLaunchTask that
 * registered it. When the ad closes it starts that task's intent and requests the next IronSource
 * ad. When a load fails it loads an AdMob interstitial into the activity's shared callback
 * instead.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

class VideoCloseListener implements InterstitialListener{
    final VideoLaunchTask launchTask;

    VideoCloseListener(VideoLaunchTask launchTask) {
        this.launchTask = launchTask;
    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        InterstitialAd.load(launchTask.activity, AdPreferences.getInstance(launchTask.activity).getFullAdx(), new AdRequest.Builder().build(), launchTask.activity.interstitialLoadCallback);

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        // The video folder screen opens only here, once the user leaves the ad, and the reload
        // follows so a later tap can find an ad ready.
        launchTask.activity.startActivity(launchTask.intent);
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }
}
