/*
 * Lists the quality tiers that resolution bands are reduced to, from standard up to ultra high
 * definition.
 */
package com.amazon.video.sdk.stream

enum class VideoVariant : Variant {
    SD,
    HD,
    HD_1080,
    UHD
}
