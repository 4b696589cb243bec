package com.amazon.video.sdk.player.timeline

/**
 * What a timeline item plays: the title itself or an advert.
 */
enum class ContentType {
    /**
     * Exactly one of these tags each timeline item, by what it plays.
     */
    FEATURE,
    ADVERTISEMENT
}
