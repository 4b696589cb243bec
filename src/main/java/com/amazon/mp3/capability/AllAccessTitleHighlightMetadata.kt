package com.amazon.mp3.capability

/**
 * Holds one parsed highlight config entry and its derived title-to-highlights mapping.
 */
data class AllAccessTitleHighlightMetadata (
    val tagIdentifier: String,
    val metadata: Map<String, Map<String, String>>,
    var highlightMapping: MutableMap<String, List<String>>
)
