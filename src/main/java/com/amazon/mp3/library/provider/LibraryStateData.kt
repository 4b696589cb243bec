package com.amazon.mp3.library.provider

/**
 * Library state for a content item.
 *
 * @property isOwned        whether the user owns this item; null if not set
 * @property isInLibrary    whether this item is in the user's library; null if not set
 * @property downloadState  download state value of this item; null if not set
 */
data class LibraryStateData(
    val isOwned: Boolean? = null,
    val isInLibrary: Boolean? = null,
    val downloadState: Int? = null
)
