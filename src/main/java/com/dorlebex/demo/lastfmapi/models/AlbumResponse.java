package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response holding an album object
 */
public final class AlbumResponse {

    /**
     * Gson fills this from the "album" object of the response.
     */
    @SerializedName("album")
    public AlbumImages album;
}
