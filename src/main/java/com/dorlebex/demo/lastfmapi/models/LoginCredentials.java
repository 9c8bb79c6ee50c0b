/*
 * Plain username and password holder; Gson reads and writes the two fields under the keys username
 * and password.
 */
package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Credentials for logging in
 */
public final class LoginCredentials {
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;

    public LoginCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
