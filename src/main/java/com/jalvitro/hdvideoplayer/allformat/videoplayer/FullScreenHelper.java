package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.view.Window;

import androidx.appcompat.app.ActionBar;

public class FullScreenHelper {
    /**
     * Hides the action bar, if present, before switching the window into immersive mode.
     */
    public static void enterImmersive(ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.hide();
        }
        // Sticky immersive mode with the layout drawn behind the system bars.
        window.getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Shows the action bar again, if present, and restores the system bars.
     */
    public static void exitImmersive(ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.show();
        }
        // Keep the stable full-screen layout but show the system bars again.
        window.getDecorView().setSystemUiVisibility(1792);
    }
}
