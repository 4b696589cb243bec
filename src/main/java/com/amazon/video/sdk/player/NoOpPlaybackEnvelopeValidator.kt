package com.amazon.video.sdk.player

/**
 * A [PlaybackEnvelopeValidator] that checks nothing: every envelope passes and is used as given.
 */
class NoOpPlaybackEnvelopeValidator : PlaybackEnvelopeValidator {
    /**
     * Returns the very instance it is given, never a copy.
     */
    override fun validate(playbackEnvelope: PlaybackEnvelope): PlaybackEnvelope = playbackEnvelope
}
