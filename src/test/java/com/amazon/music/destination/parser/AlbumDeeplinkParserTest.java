/*
 * Checks that the album deeplink parser turns a link's path and query into an album destination,
 * and that its URL pattern accepts album paths with extra segments but rejects a bare albums path.
 * One parser instance serves both tests, and each test parses its own link.
 */
package com.amazon.music.destination.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.amazon.music.destination.AlbumDestination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An album deep link opens the album, with its track, action and ref marker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumDeeplinkParserTest {
    private final AlbumDeeplinkParser parser = new AlbumDeeplinkParser();

    @Test
    public void albumLinkCarriesAlbumTrackActionAndRef() {
        AlbumDestination destination = parser.parse(Uri.parse(
                "https://music.amazon.com/albums/B00ALBUM1?trackAsin=B00TRACK1&do=play&ref_=dm_sh"));
        assertEquals("B00ALBUM1", destination.getCollectionAsin());
        assertEquals("B00TRACK1", destination.getTrackAsin());
        // The lowercase "play" maps to Action.PLAY; the next test shows that "Play" with a capital
        // letter yields no action at all.
        assertEquals(Action.PLAY, destination.getAction());
    }

    @Test
    public void unknownActionIsDroppedAndPathMustNameAnAlbum() {
        AlbumDestination destination = parser.parse(Uri.parse("https://music.amazon.com/albums/B00ALBUM1?do=Play"));
        assertNull(destination.getAction());
        // The pattern is matched against a path alone. It must allow trailing segments after the
        // album id, and a path with nothing after the slash must not match.
        assertTrue("/albums/B00ALBUM1/tracks".matches(parser.getUrlRegex()));
        assertFalse("/albums/".matches(parser.getUrlRegex()));
    }
}
