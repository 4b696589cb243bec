/*
 * Holds one hotspot tooltip entry; title, text and buttonText are filled from metadata after
 * parsing.
 */
package com.amazon.mp3.capability

data class TooltipMetadata (
    val tagIdentifier: String,
    val metadata: Map<String, Map<String, String>>,
    var title: String,
    var text: String,
    var buttonText: String,
    val cacheStateKey: String,
    var viewIndex: Int = 0
)
