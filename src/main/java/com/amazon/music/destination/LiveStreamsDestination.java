/*
 * Destination that holds only a title and URL, built through the base class's three-argument
 * constructor with true.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class LiveStreamsDestination extends Destination {

    public LiveStreamsDestination(String title, String url) {
        super(title, url, true);
    }
}
