package com.amazon.avod.media.playback.state;

/**
 * Marks the state types of the player state machines; the standard player states and the
 * ad-enabled player's states are both enums implementing it.
 */
public interface PlayerStateType {
}
