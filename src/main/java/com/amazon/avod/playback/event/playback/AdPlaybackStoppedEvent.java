package com.amazon.avod.playback.event.playback;

/**
 * Playback of an ad break stopped.
 */
public class AdPlaybackStoppedEvent {
}
