/*
 * Badge kinds; reordering entries changes their ordinal values and natural ordering.
 */
package com.amazon.music.curate.model

/**
 * Badge type.
 */
enum class Badge {
    HD,
    ULTRA_HD,
    LYRICS,
}
