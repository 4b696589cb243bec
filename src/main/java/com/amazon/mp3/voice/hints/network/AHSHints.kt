/*
 * Holds the utterance texts parsed from one hint service response, in response order.
 */
package com.amazon.mp3.voice.hints.network

internal data class AHSHints(
    val rawHints: List<String>
)
