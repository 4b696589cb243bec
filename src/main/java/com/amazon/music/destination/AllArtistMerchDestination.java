/*
 * Immutable holder for an artist ASIN and a category, plus the ref and tag passed to Destination;
 * both values are returned as given.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class AllArtistMerchDestination extends Destination {
    private final String artistAsin;
    private final String category;

    public AllArtistMerchDestination(final String artistAsin, final String category, final String ref,
            final String tag) {
        super(ref, tag);
        this.artistAsin = artistAsin;
        this.category = category;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getCategory() {
        return category;
    }
}
