package com.amazon.avod.playback.event.playback;

/**
 * Represents an event in which an advertisement has become user-skippable.
 */
public class AdSkippableEvent {

    /**
     * Package-private with no constructor here, so it is null until set from within the package.
     */
    String mAdClipId;

    public String getAdClipId() {
        return mAdClipId;
    }
}
