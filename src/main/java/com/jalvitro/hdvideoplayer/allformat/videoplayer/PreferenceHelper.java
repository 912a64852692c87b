package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    /**
     * Missing keys read as 0.
     */
    public static int getIntPref(Context context1, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context1).getInt(key, 0);
    }

    /**
     * The file path is the key and width the value; commit() writes synchronously on the calling
     * thread.
     */
    public static void saveMediaInt(Context context1, MediaFileInfo file) {
        PreferenceManager.getDefaultSharedPreferences(context1).edit().putInt(file.getPath(), file.getWidth()).commit();
    }
}
