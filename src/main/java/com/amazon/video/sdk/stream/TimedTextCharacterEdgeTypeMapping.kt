/*
 * Pairs each of the six TimedTextCharacterEdgeType constants with the renderer EdgeType of the
 * same name, in the same order, so the names match one to one.
 */
package com.amazon.video.sdk.stream

import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer

/** The renderer's edge style for each character edge choice. */
enum class TimedTextCharacterEdgeTypeMapping(val edgeType: EdgeRenderer.EdgeType) {
    NONE(EdgeRenderer.EdgeType.NONE),
    RAISED(EdgeRenderer.EdgeType.RAISED),
    DEPRESSED(EdgeRenderer.EdgeType.DEPRESSED),
    UNIFORM(EdgeRenderer.EdgeType.UNIFORM),
    LEFT_DROP_SHADOW(EdgeRenderer.EdgeType.LEFT_DROP_SHADOW),
    RIGHT_DROP_SHADOW(EdgeRenderer.EdgeType.RIGHT_DROP_SHADOW)
}
