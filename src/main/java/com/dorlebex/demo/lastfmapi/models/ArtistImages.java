package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Images in an artist object
 */
public final class ArtistImages {
    /**
     * Gson maps the "image" array here; it stays null if the key is absent.
     */
    @SerializedName("image")
    public List<ImageText> images;
}
