/*
 * Lets an implementer report whether it handles a given MediaOperation.
 */
package com.amazon.music.voice.playbackstate

interface MediaOperationSupported {
    fun isSupported(operation: MediaOperation): Boolean
}
