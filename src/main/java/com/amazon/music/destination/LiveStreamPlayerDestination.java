/*
 * Destination that pairs the base title and URL with a live stream id, which is set once at
 * construction and only read afterwards.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class LiveStreamPlayerDestination extends Destination {

    private final String liveStreamId;

    /**
     * The id comes first here, ahead of the title and URL that go to the base class.
     */
    public LiveStreamPlayerDestination(String liveStreamId, String title, String url) {
        super(title, url);
        this.liveStreamId = liveStreamId;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }
}
