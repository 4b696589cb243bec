/*
 * Pairs the first and last visible indices with the scroll direction.
 */
package com.amazon.mp3.detailpages.track

data class ScrollPayload(
    val firstVisibleIndex: Int,
    val lastVisibleIndex: Int,
    val scrollDirection: ScrollDirection
)
