package com.amazon.avod.media.playback.state.trigger;

/**
 * Marks the trigger types of the player state machines; the standard player triggers and the
 * ad-enabled player's triggers are both enums implementing it.
 */
public interface PlayerTriggerType {
}
