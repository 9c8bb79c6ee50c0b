/*
 * Holds one artist, track and timestamp and round-trips them through a single line: toString
 * URL-encodes artist and track as UTF-8, writes the timestamp in hex and joins the three with
 * commas, and the string constructor reverses each step.
 */
package com.dorlebex.demo.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * An artist, track and timestamp entry, serializable to a comma-separated string
 */
public final class ScrobbleEntry {
    @SerializedName("track")
    public String track;
    @SerializedName("artist")
    public String artist;
    @SerializedName("timestamp")
    public long timestamp;

    public ScrobbleEntry(String serialized) {
        // Encoded fields never contain a raw comma, so the split yields three parts: artist "A B",
        // track "x,y" and timestamp 255 serialize to "A+B,x%2Cy,ff".
        String[] components = serialized.split(",");
        try {
            artist = URLDecoder.decode(components[0], "UTF-8");
            track = URLDecoder.decode(components[1], "UTF-8");
            timestamp = Long.parseLong(components[2], 16);
        } catch (UnsupportedEncodingException e) {
            // we should never get this anyway
        }
    }

    public ScrobbleEntry(String artist, String track, long timestamp) {
        this.artist = artist;
        this.track = track;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        try {
            return URLEncoder.encode(artist, "UTF-8") + "," +
                    URLEncoder.encode(track, "UTF-8") + "," +
                    Long.toHexString(timestamp);
        } catch (UnsupportedEncodingException e) {
            // we should never get this anyway
            return "";
        }
    }
}
