/*
 * Gson-mapped pair of album and artist strings, serialized under the keys album and artist, with
 * public mutable fields.
 */
package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Album and artist parameters
 */
public final class AlbumArtistParams {

    @SerializedName("album")
    public String album;
    @SerializedName("artist")
    public String artist;

    public AlbumArtistParams(String album, String artist) {
        this.album = album;
        this.artist = artist;
    }
}
