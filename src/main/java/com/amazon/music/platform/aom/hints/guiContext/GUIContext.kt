/*
 * Snapshot of the current page: a non-null page type plus enum-keyed metadata strings that may be
 * null.
 */
package com.amazon.music.platform.aom.hints.guiContext

data class GUIContext(
        val pageType: GUIContextPageType,
        val metadata: Map<GUIContextMetadataKey, String?>
)
