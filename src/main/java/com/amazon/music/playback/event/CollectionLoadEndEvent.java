/*
 * Immutable record of when loading the collection at collectionUri finished, with the end time in
 * milliseconds.
 */
package com.amazon.music.playback.event;

import android.net.Uri;

public final class CollectionLoadEndEvent {
    public final Uri collectionUri;
    public final long endTimeMS;

    public CollectionLoadEndEvent(final long endTimeMS, final Uri collectionUri){
        this.endTimeMS = endTimeMS;
        this.collectionUri = collectionUri;
    }
}
