// Stand-in for the ironSource SDK's EventLogger: keeps each logged error, with its ad unit, in
// the errors list.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    /** One logged error and the ad unit it was logged for. */
    public static class LoggedError {

        public final String adUnitId;
        public final IronSourceError error;

        LoggedError(String adUnitId, IronSourceError error) {
            this.adUnitId = adUnitId;
            this.error = error;
        }
    }

    /** Every error logged so far, oldest first. */
    public final List<LoggedError> errors = new CopyOnWriteArrayList<>();

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void logError(String adUnitId, IronSourceError error) {
        errors.add(new LoggedError(adUnitId, error));
    }
}
