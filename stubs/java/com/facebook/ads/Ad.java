// Stand-in for Audience Network's Ad: what a listener is told about (AdView, InterstitialAd).
package com.facebook.ads;

/**
 * This stub declares no methods, unlike the library's Ad, which declares destroy and
 * getPlacementId.
 */
public interface Ad {
}
