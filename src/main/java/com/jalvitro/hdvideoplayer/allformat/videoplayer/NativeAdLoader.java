/*
 * Both public methods share one loader that requests a native ad from the AdMob unit stored in
 * AdPreferences. When the ad arrives, the loader inflates the chosen layout, fills in its
 * headline, body and call-to-action texts, and replaces the container's contents with the result.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads an AdMob native ad into a container: the large form, or a one-line banner form. With no
 * fill the container stays empty.
 */
public class NativeAdLoader {

    public static void loadNative(Activity activity, LinearLayout container) {
        load(activity, container, R.layout.native_ad_large);
    }

    public static void loadNativeBanner(Activity activity, LinearLayout container) {
        load(activity, container, R.layout.native_ad_small);
    }

    private static void load(final Activity activity, final LinearLayout container, final int layout) {
        AdLoader adLoader = new AdLoader.Builder(activity, AdPreferences.getInstance(activity).getNativeAdx())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The container is passed only to supply layout params; the view is
                        // attached later, after its texts are set.
                        View adView = activity.getLayoutInflater().inflate(layout, container, false);
                        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
                        TextView body = adView.findViewById(R.id.ad_body);
                        // A layout without a body view skips the body text.
                        if (body != null) {
                            body.setText(nativeAd.getBody());
                        }
                        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
