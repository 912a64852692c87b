// Stand-in for the ironSource SDK's IronSourceError: what a failed load or show reports. The app
// reads neither its code nor its message, so neither is kept.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    public IronSourceError(int errorCode, String errorMessage) {
    }
}
