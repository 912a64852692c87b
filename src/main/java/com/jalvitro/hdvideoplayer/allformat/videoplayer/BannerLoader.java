/*
 * Reads the banner type from AdPreferences on each call and fills the given container with at most
 * one banner view. For FAN_WATERFALL it requests an Audience Network banner 50 dp high and
 * switches to the AdMob adaptive banner only if that request errors. ADX_WATERFALL goes straight
 * to AdMob, and any other type leaves the container untouched.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner into a container by the configured banner type: FAN with an AdMob fallback,
 * AdMob, or nothing for the mediation network.
 */
public class BannerLoader {

    public static void loadAd(final Activity activity, final LinearLayout container) {
        switch (AdPreferences.getInstance(activity).getBannerType()) {
            case FAN_WATERFALL:
                // The placement id is read from getBannerFan on each load.
                final com.facebook.ads.AdView fanBanner = new com.facebook.ads.AdView(activity, AdPreferences.getInstance(activity).getBannerFan(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On error the AdMob path takes over, and it clears the container itself
                        // before adding its own view.
                        loadAdMobBanner(activity, container);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Added only once loaded, so an empty banner takes no space.
                        container.removeAllViews();
                        container.addView(fanBanner);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                fanBanner.loadAd(fanBanner.buildLoadAdConfig().withAdListener(adListener).build());
                break;
            case ADX_WATERFALL:
                loadAdMobBanner(activity, container);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the FAN path, the AdMob view is added before it loads and replaces whatever the
     * container held.
     */
    private static void loadAdMobBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdPreferences.getInstance(activity).getBannerAdx());
        container.removeAllViews();
        container.addView(adView);
        // The adaptive width is the screen width in dp.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        // The anchored adaptive size depends on the current orientation and must be set before
        // loadAd is called.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
