/*
 * Anything with an integer priority, where reducers treat the lower number as winning.
 */
package com.amazon.music.platform.playback.capabilities.reduce

interface Prioritizable {
    val priority: Int
}
