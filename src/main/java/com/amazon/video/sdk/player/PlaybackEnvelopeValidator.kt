/*
 * A contract for checking a PlaybackEnvelope: validate returns an envelope or throws an exception
 * carrying an optional message.
 */
package com.amazon.video.sdk.player

interface PlaybackEnvelopeValidator {
    class PlaybackEnvelopeValidationException(val errorMessage: String?) : Exception()

    @Throws(PlaybackEnvelopeValidationException::class)
    fun validate(playbackEnvelope: PlaybackEnvelope): PlaybackEnvelope
}
