package com.amazon.mp3.catalog.fragment.viewmodel

/** Defines the general type of a [RefinementContentType.Group]. */
internal enum class RefinementGroupType {
    /**
     * Group kinds shown in the refinements UI.
     */
    SORT, AUDIO_QUALITY
}
