/*
 * Holds a session key and user name in one process-wide instance, loaded on first use from the
 * private Lastfm preferences; Gson can fill the same two fields from JSON.
 */
package com.dorlebex.demo.lastfmapi.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

/**
 * Class holding session information, also is a singleton instance
 */
public final class LastfmSession {
    private static LastfmSession instance = null;

    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;

    public static LastfmSession fromPreferences(Context context) {
        if (instance != null) {
            return instance;
        } else {
            SharedPreferences settings = context.getSharedPreferences("Lastfm",
                    Context.MODE_PRIVATE);
            instance = new LastfmSession();
            instance.key = settings.getString("key", null);
            instance.name = settings.getString("name", null);
            return instance;
        }
    }

    /**
     * Reads the shared instance, so fromPreferences must run first; true only when both stored
     * values are non-null.
     */
    public static boolean isLoggedIn() {
        return instance.key != null && instance.name != null;
    }
}
