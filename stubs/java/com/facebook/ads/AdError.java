// Stand-in for Audience Network's AdError: what a failed load reports. The stand-in network only
// ever fails with 1001 "No fill", and the app reads neither, so neither is kept.
package com.facebook.ads;

public class AdError {

    public AdError(int errorCode, String errorMessage) {
    }
}
