// Stand-in for Google Mobile Ads' AdError: what a failed load or show reports. The app reads
// none of its code, message or domain, so none is kept.
package com.google.android.gms.ads;

public class AdError {

    public AdError(int code, String message, String domain) {
    }
}
