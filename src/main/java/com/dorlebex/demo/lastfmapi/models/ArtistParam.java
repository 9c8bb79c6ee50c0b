/*
 * Single artist string that Gson writes or reads under the key artist.
 */
package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Artist parameter
 */
public final class ArtistParam {

    @SerializedName("artist")
    public String artist;

    public ArtistParam(String artist) {
        this.artist = artist;
    }
}
