/*
 * Checks that the Last.fm model classes map to and from JSON with Gson under the field names the
 * service uses, that ScrobbleEntry's string form round-trips, and that LastfmSession keeps the
 * session read from the Lastfm preferences.
 */
package com.dorlebex.demo.lastfmapi.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastfmModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void gsonReadsArtistAlbumAndSessionResponses() {
        // "#text" must land in each image's text field and the list must keep array order; the
        // second image has no size and still parses.
        ArtistResponse artist = gson.fromJson("{\"artist\":{\"name\":\"A\",\"image\":["
                + "{\"#text\":\"http://s/a.png\",\"size\":\"small\"},{\"#text\":\"http://l/a.png\"}]}}",
                ArtistResponse.class);
        assertEquals(2, artist.artist.images.size());
        assertEquals("http://l/a.png", artist.artist.images.get(1).text);

        AlbumResponse album = gson.fromJson("{\"album\":{\"image\":[{\"#text\":\"http://b.png\"}]}}",
                AlbumResponse.class);
        assertEquals("http://b.png", album.album.images.get(0).text);

        // The subscriber field is present in the JSON but only key and name are checked.
        SessionResponse session = gson.fromJson("{\"session\":{\"name\":\"joe\",\"key\":\"k1\",\"subscriber\":0}}",
                SessionResponse.class);
        assertEquals("k1", session.session.key);
        assertEquals("joe", session.session.name);
    }

    @Test
    public void gsonWritesRequestParametersUnderTheirKeys() {
        // Parameter objects must serialise under the exact keys album, artist, username and
        // password.
        JsonObject albumArtist = gson.toJsonTree(new AlbumArtistParams("Blue", "Joni")).getAsJsonObject();
        assertEquals("Blue", albumArtist.get("album").getAsString());
        assertEquals("Joni", albumArtist.get("artist").getAsString());
        assertEquals("Joni", gson.toJsonTree(new ArtistParam("Joni")).getAsJsonObject().get("artist").getAsString());
        JsonObject login = gson.toJsonTree(new LoginCredentials("joe", "pw")).getAsJsonObject();
        assertEquals("joe", login.get("username").getAsString());
        assertEquals("pw", login.get("password").getAsString());
    }

    @Test
    public void scrobbleEntrySurvivesItsStringFormWithCommasInNames() {
        // Names with commas survive toString and the String constructor, so the string form does
        // not split on bare commas.
        ScrobbleEntry entry = new ScrobbleEntry(new ScrobbleEntry("Crosby, Stills & Nash", "Wooden Ships, live", 1700000000L).toString());
        assertEquals("Crosby, Stills & Nash", entry.artist);
        assertEquals("Wooden Ships, live", entry.track);
        assertEquals(1700000000L, entry.timestamp);
    }

    @Test
    public void sessionIsReadOnceFromLastfmPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE).edit()
                .putString("key", "k1").putString("name", "joe").commit();
        LastfmSession session = LastfmSession.fromPreferences(context);
        assertEquals("k1", session.key);
        // Loading a key marks the user as logged in.
        assertTrue(LastfmSession.isLoggedIn());

        // After the preferences are cleared the name is still returned, so fromPreferences keeps
        // the first session instead of rereading.
        context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("joe", LastfmSession.fromPreferences(context).name);
    }
}
