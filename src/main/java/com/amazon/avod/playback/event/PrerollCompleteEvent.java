package com.amazon.avod.playback.event;

/**
 * The pre-roll ads are over and the main content starts.
 */
public class PrerollCompleteEvent {
}
