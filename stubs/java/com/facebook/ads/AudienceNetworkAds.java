// Stand-in for Audience Network's AudienceNetworkAds: here only the fill switch of the stand-in
// network. By default every FAN load answers "no fill" (AdError 1001), as a network with no ad
// for this phone would; only a test's own setFill(true) makes loads succeed.
package com.facebook.ads;

public class AudienceNetworkAds {

    static volatile boolean fill;

    private AudienceNetworkAds() {
    }

    /** Test-only switch: true makes every later FAN load succeed, false (the default) no fill. */
    public static void setFill(boolean fill) {
        AudienceNetworkAds.fill = fill;
    }
}
