/*
 * Contract for playable entities that expose a string identifier.
 */
package com.amazon.music.platform.playback.queueseeds

public interface PlayableEntityId {
    public val identifier: String
}
