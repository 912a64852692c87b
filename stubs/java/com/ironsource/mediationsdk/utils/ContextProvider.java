// Stand-in for the ironSource SDK's ContextProvider: holds the application context, taken from
// the activity given to IronSource.init or IronSource.onResume.
package com.ironsource.mediationsdk.utils;

import android.content.Context;

public class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();

    private Context applicationContext;

    private ContextProvider() {
    }

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context of the given context (an activity). */
    public void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
