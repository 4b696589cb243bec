/*
 * Immutable record of when loading the collection at collectionUri began; the constructor takes
 * the time before the URI.
 */
package com.amazon.music.playback.event;

import android.net.Uri;

public final class CollectionLoadStartEvent {
    public final Uri collectionUri;
    public final long startTimeMS;

    public CollectionLoadStartEvent(final long startTimeMS, final Uri collectionUri){
        this.startTimeMS = startTimeMS;
        this.collectionUri = collectionUri;
    }
}
