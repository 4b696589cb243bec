/*
 * Holds a stream URL and a token as a value: two instances are equal when both strings match.
 */
package com.amazon.mp3.voice

class StreamInfo(
    val streamUrl: String,
    val streamToken: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is StreamInfo)
            return false
        if (streamUrl != other.streamUrl)
            return false
        if (streamToken != other.streamToken)
            return false
        return true
    }

    override fun hashCode(): Int {
        // Combines both field hashes with the usual 31 multiplier, so equal instances hash alike.
        var result = streamUrl.hashCode()
        result = 31 * result + streamToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "StreamInfo(streamUrl=$streamUrl, streamToken=$streamToken)"
    }
}
