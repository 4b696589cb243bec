/*
 * Two directions a list scroll can take: UP or DOWN.
 */
package com.amazon.mp3.detailpages.track

enum class ScrollDirection {
    UP,
    DOWN
}
