/*
 * Album destination: the album ASIN becomes the collection ASIN, with the track ASIN and action
 * held by AsinActionDestination.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.parser.Action;

public class AlbumDestination extends AsinActionDestination {
    public AlbumDestination( String albumAsin, String trackAsin, Action action, String ref, String tag ) {
        super( albumAsin, trackAsin, action, ref, tag );
    }
}
