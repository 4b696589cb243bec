package com.amazon.music.find.model.search

/**
 * Search Asset type
 */
enum class SearchAssetType {
    /**
     * Video content
     */
    VIDEO,

    /**
     * Audio content
     */
    AUDIO
}
