// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad with fixed placeholder texts.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "A placeholder native ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
