/*
 * Gson wrapper that reads the session object into a LastfmSession.
 */
package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

public final class SessionResponse {

    @SerializedName("session")
    public LastfmSession session;
}
