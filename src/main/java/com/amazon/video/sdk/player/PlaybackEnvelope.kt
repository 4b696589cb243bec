/*
 * A serializable pairing of a correlation id with an envelope string.
 */
package com.amazon.video.sdk.player

import java.io.Serializable

interface PlaybackEnvelope : Serializable {
    val correlationId: String
    val envelope: String
}
