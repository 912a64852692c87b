// Stand-in for Audience Network's AdView: a banner. With no fill (the default, see
// AudienceNetworkAds) it shows nothing and reports AdError 1001 "No fill"; when filled it shows a
// plain placeholder of the banner's height, a solid rectangle with the word "Ad". The listener
// comes only from the config passed to loadAd; results arrive posted on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final AdSize adSize;
    private AdListener listener;

    /** The stand-in answers every placement alike, so the id is not kept. */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        final boolean fill = AudienceNetworkAds.fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    showPlaceholder();
                    if (listener != null) {
                        listener.onAdLoaded(AdView.this);
                    }
                } else if (listener != null) {
                    listener.onError(AdView.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    private void showPlaceholder() {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF455A64);
        placeholder.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        removeAllViews();
        // As wide as the screen (the parent narrows it if need be) and as high as the banner.
        addView(placeholder, new LayoutParams(metrics.widthPixels, Math.round(adSize.height * metrics.density)));
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    /** Builds the config for one load; its listener takes effect only when passed to loadAd. */
    public static class AdViewLoadConfigBuilder {

        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {

        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
