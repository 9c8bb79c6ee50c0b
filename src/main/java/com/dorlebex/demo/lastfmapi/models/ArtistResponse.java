/*
 * Gson target whose artist object carries that artist's image list.
 */
package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

public final class ArtistResponse {

    @SerializedName("artist")
    public ArtistImages artist;
}
