package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Text in an image object
 */
public final class ImageText {

    /**
     * The JSON key "#text" is not a legal Java name, hence the explicit mapping.
     */
    @SerializedName("#text")
    public String text;
}
