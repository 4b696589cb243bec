/*
 * Returns the first-to-last visible adapter positions as one inclusive range.
 */
package com.amazon.music.skyfire.ui.ktx

import androidx.recyclerview.widget.LinearLayoutManager

internal fun LinearLayoutManager.visibleItemRange(): IntRange {
    return IntRange(
            findFirstVisibleItemPosition(),
            findLastVisibleItemPosition()
    )
}
