package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Application;

/**
 * Creates the AppOpenManager, which shows the app-open ad and moves the splash on to StartActivity.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs once per process, before any activity starts.
        new AppOpenManager(this);
    }
}
