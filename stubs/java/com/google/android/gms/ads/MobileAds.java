// Stand-in for Google Mobile Ads' MobileAds: here only the fill switch of the stand-in network.
// By default every AdMob load answers "no fill", as a network with no ad for this phone would;
// only a test's own setFill(true) makes loads succeed.
package com.google.android.gms.ads;

public class MobileAds {

    private static volatile boolean fill;

    private MobileAds() {
    }

    /** Test-only switch: true makes every later AdMob load succeed, false (the default) no fill. */
    public static void setFill(boolean fill) {
        MobileAds.fill = fill;
    }

    /** Whether AdMob loads currently succeed. */
    public static boolean isFill() {
        return fill;
    }
}
