package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Images in an album object
 */
public final class AlbumImages {
    /**
     * Gson fills this from the "image" array; it stays null if the key is absent.
     */
    @SerializedName("image")
    public List<ImageText> images;
}
