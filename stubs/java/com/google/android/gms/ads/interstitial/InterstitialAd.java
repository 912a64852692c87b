// Stand-in for Google Mobile Ads' InterstitialAd. With no fill (the default, see MobileAds) a load
// reports NO_FILL; when filled it hands over an ad whose show() reports shown and then dismissed,
// both posted on the main thread after show() has returned, to the callback set by then. Each
// show() is counted in shows.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {

    /** How many interstitials were shown; a test reads it and puts it back to 0. */
    public static volatile int shows;

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Answers the load callback on the main thread, never inside this call. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        final boolean fill = MobileAds.isFill();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Google Mobile Ads fails a second show() of one ad; this stub reports shown and dismissed
     * every time.
     */
    public void show(Activity activity) {
        shows++;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
