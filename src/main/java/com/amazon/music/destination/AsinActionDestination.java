/*
 * Holds the collection ASIN, track ASIN and Action shared by destinations such as album, artist
 * and genres; subclasses add their own fields and pass ref and tag up. Both constructors set the
 * same three fields, the second also forwarding fromDeeplink to Destination.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

/**
 * Base destination for all APIs taking the form of a collection Asin +
 * an optional track Asin + an {@link Action}.
 */
public abstract class AsinActionDestination extends Destination {
    private final String collectionAsin;
    /**
     * May be null; GenresDestination always passes null here.
     */
    private final String trackAsin;
    private final Action action;

    public AsinActionDestination(String collectionAsin, String trackAsin, Action action,
                                 String ref, String tag) {
        super(ref, tag );
        this.collectionAsin = collectionAsin;
        this.trackAsin = trackAsin;
        this.action = action;
    }

    public AsinActionDestination(String collectionAsin, String trackAsin, Action action,
                                 String ref, String tag, boolean fromDeeplink) {
        super(ref, tag, fromDeeplink);
        this.collectionAsin = collectionAsin;
        this.trackAsin = trackAsin;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getCollectionAsin() {
        return collectionAsin;
    }

    public String getTrackAsin() {
        return trackAsin;
    }
}
