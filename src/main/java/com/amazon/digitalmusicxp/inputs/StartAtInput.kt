package com.amazon.digitalmusicxp.inputs

/**
 * Represents the initial track to start playback from. May be specified
 * to override the default behavior when playback starts
 * @param {String} queueEntityIdType - QueueEntityIdType of the track from which to start playback.
 * @param {String} queueEntityId  - QueueEntityId of the track from which you want to start playback.
 * @param {Int} offsetInMs - Amount of time into a track to start playback
 */
data class StartAtInput(
    val queueEntityIdType: String?,
    val queueEntityId: String?,
    val offsetInMs: Int,
) {
}
