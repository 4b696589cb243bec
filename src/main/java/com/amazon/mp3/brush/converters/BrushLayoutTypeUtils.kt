/*
 * Maps rendering type strings to integer tile layout types through two fixed tables, a general one
 * and a smaller one for 16x9 tiles, and separately flags the two listing types. Lookups are exact,
 * case-sensitive string matches, and several types share a value, such as the four FEATURED_*
 * kinds all mapping to 4.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.find.model.FindRenderingType

object BrushLayoutTypeUtils {
	private val tileLayoutMap : MutableMap<String, Int> = hashMapOf(
		"VISUAL_SHOVELER" to 5,
		"VISUAL_LISTING" to 1,
		"VISUAL_SHOWCASE" to 1,
		"DESCRIPTIVE_LISTING" to 0,
		"DESCRIPTIVE_SHOVELER" to 10,
		"PLAYBACK_CONTAINER_MULTI_ITEM" to 20,
		"DESCRIPTIVE_SHOWCASE" to 0,
		"BUTTON_NAVIGATOR" to 3,
		"LINK_NAVIGATOR" to 8,
		"PILL_NAVIGATOR" to 6,
		"FEATURED_CAROUSEL" to 4,
		"FEATURED_BANNER" to 4,
		"FEATURED_CARD" to 4,
		"FEATURED_PLAY" to 4,
		"FEATURED_SHOVELER" to 9,
		"LIVE_STREAM_BARKER" to 4,
		"VISUAL_SHOVELER_COMPACT" to 17,
		FindRenderingType.COMPACT_DESCRIPTIVE_SHOWCASE.name to 13,
		FindRenderingType.COMPACT_LINK_NAVIGATOR.name to 13,
		FindRenderingType.COMPACT_LINK_NAVIGATOR_LEGACY.name to 14
	)

	/**
	 * Holds just two entries, so for example "PILL_NAVIGATOR" gets the fallback here even though
	 * the general table maps it to 6.
	 */
	private val tileLayout16X9Map: MutableMap<String, Int> = hashMapOf(
		"VISUAL_SHOVELER" to 11,
		"VISUAL_LISTING" to 12
	)

	// Unmapped rendering types fall back to layout type 2
	fun get16X9TileLayoutType(
		renderingType: String
	): Int {
		return tileLayout16X9Map.getOrElse(renderingType) {2}
	}

	fun getTileLayoutType(
		renderingType: String
	): Int {
		return tileLayoutMap.getOrElse(renderingType) {2}
	}

	/**
	 * Checked by literal comparison, independent of either table.
	 */
	fun isListLayoutType(renderingType: String): Boolean {
		return (renderingType == "VISUAL_LISTING" || renderingType == "DESCRIPTIVE_LISTING")
	}
}
