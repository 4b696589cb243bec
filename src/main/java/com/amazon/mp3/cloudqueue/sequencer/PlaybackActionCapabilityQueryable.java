package com.amazon.mp3.cloudqueue.sequencer;

import com.amazon.mp3.cloudqueue.PlaybackActionCapability;

/**
 * A media item or sequencer can implement this to allow senders to query playback action
 * status and optional additional metadata on those capabilities.
 */
public interface PlaybackActionCapabilityQueryable {

    /**
     * Get the current capability for an item for a particular action.
     */
    PlaybackActionCapability getPlaybackActionCapability(String action);
}
