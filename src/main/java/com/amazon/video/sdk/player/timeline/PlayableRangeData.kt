/*
 * Holds optional start and end times of a playable range, both null by default.
 */
package com.amazon.video.sdk.player.timeline

class PlayableRangeData(
    private val unit: TimeUnit = TimeUnit.CONTENT_MILLIS,
    override val start: Long? = null,
    override val end: Long? = null
) : PlayableRange
