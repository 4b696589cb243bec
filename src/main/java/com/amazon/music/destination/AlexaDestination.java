/*
 * Destination with no data of its own beyond the ref and tag.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class AlexaDestination extends Destination {
    public AlexaDestination(final String ref, final String tag) {
        super( ref, tag );
    }
}
