package com.amazon.digitalmusicxp.enums

/**
 * How playableEntitySeed should be interpreted
 */
public enum class PlayableEntitySeedIdTypeEnum {
    /**
     * A playable entity can be a track, video, podcast episode, or video.
     * A type of an entity is defined by the last capital letter sequence of `asin` separated by a `.` from the rest
     * i.e. `"ASIN": "B00XAPM26S.MUSIC_TRACK"` will define an entity of type [QueueEntitySubtypeEnum.AUDIO]
     */
    ASIN,

    /**
     * Arbitrary string to describe a given entity.
     */
    OBJECT_ID,

    /**
     * An id referencing a playlist
     */
    PLAYLIST_ID,
}
