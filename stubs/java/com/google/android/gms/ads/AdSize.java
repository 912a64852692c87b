// Stand-in for Google Mobile Ads' AdSize: a banner size in dp. The anchored adaptive size uses a
// plain rule: 50 dp high for widths under 468 dp, 90 dp otherwise.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** Width of a size that fills the screen width. */
    private static final int FULL_WIDTH = -1;

    /** Screen-wide banner, 50 dp high as on a phone. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The banner for a width in dp, e.g. 392 dp gives 392 x 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width < 468 ? 50 : 90);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context) {
        if (width == FULL_WIDTH) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
