/*
 * Declares an open class with no members, which other code can subclass.
 */
package com.amazon.video.sdk.player.util

open class VideoPlayerUtils
