package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    /**
     * Missing keys read as 0.
     */
    public static int getIntPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * The file path is the key and the playback position the value; commit() writes synchronously on the calling
     * thread.
     */
    public static void saveMediaInt(Context context, MediaFileInfo file) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(file.getPath(), file.getPlaybackPosition()).commit();
    }
}
