// Stand-in for the ironSource SDK's IronLog: the SDK's internal log, written to stdout (verbose)
// and stderr (error).
package com.ironsource.mediationsdk.logger;

public enum IronLog {

    INTERNAL;

    public void verbose(String message) {
        System.out.println("IronSource " + name() + ": " + message);
    }

    public void error(String message) {
        System.err.println("IronSource " + name() + ": " + message);
    }
}
