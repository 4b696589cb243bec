/*
 * Wraps a track document in a search hit and checks how Track derives its content-encoding list.
 * Catalog tracks map known tag strings to ContentEncoding values, and library tracks get none even
 * when tagged.
 */
package com.amazon.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.platform.model.CatalogTrack;
import com.amazon.music.platform.model.LibraryTrack;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Search: a track hit carries the audio qualities (HD, Atmos ...) its catalog tags name.
 */
public class TrackContentEncodingTest {

    private static Track trackFor(com.amazon.music.platform.model.Track document) {
        Hit hit = new Hit();
        hit.setDocument(document);
        // The second argument is an empty map; these tests need nothing from it.
        return new Track(hit, Collections.<String, String>emptyMap());
    }

    @Test
    public void catalogTrackTagsBecomeContentEncodingsInFixedOrder() {
        CatalogTrack document = new CatalogTrack();
        document.setContentEncoding(Arrays.asList("atmosAvailable", "unknownTag", "hdAvailable"));

        // The input lists the other encoding first with an unknown tag between, yet the result
        // drops the unknown tag and puts HD first. The order therefore comes from a fixed
        // sequence, not from the input.
        assertEquals(Arrays.asList(ContentEncoding.HD, ContentEncoding.DOLBY_ATMOS),
                trackFor(document).getContentEncoding());
    }

    @Test
    public void libraryTrackHasNoContentEncoding() {
        LibraryTrack document = new LibraryTrack();
        document.setContentEncoding(Collections.singletonList("hdAvailable"));

        assertTrue(trackFor(document).getContentEncoding().isEmpty());
    }
}
