/*
 * Builds one ArtistShareProvider on the Robolectric application and checks three things. Its link
 * is the artist page on the given host plus a ref query parameter. That ref stays the same across
 * calls. The share message embeds the artist name and the tagged link.
 */
package com.amazon.music.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing an artist gives a message naming the artist with a tagged link to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArtistShareProviderTest {
    @Test
    public void messageNamesArtistAndLinksToItWithOneRefMarker() {
        ArtistShareProvider provider = new ArtistShareProvider(
                RuntimeEnvironment.getApplication(), "music.amazon.com", "B00ARTIST", "The Band");
        Uri link = provider.getLink();
        // Clearing the query removes the ref, so what remains must be exactly the scheme, host and
        // artist path.
        assertEquals("https://music.amazon.com/artists/B00ARTIST", link.buildUpon().clearQuery().build().toString());
        String ref = link.getQueryParameter("ref");
        // The ref is the fixed prefix dm_sh_ followed by exactly 25 letters or digits, for 31
        // characters in all.
        assertTrue(ref.matches("dm_sh_[A-Za-z0-9]{25}"));
        // Every link of one provider carries the same ref marker.
        assertEquals(ref, provider.getLink().getQueryParameter("ref"));
        String message = provider.getMessage();
        assertTrue(message, message.startsWith("Listen to The Band on Amazon Music: https://music.amazon.com/artists/B00ARTIST?ref=" + ref));
    }
}
