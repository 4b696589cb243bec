/*
 * Models the state.reported.skips.remaining path of the thing shadow document, which holds the
 * remaining skip count.
 */
package com.amazon.mp3.skiplimit.impl

data class SkipLimitThingsShadow(val state: State) {

    data class State(
        val reported: ReportedNode,
    ) {
        data class ReportedNode(
            val skips: SkipNode,
        ) {
            data class SkipNode(
                val remaining: Int,
            )
        }
    }
}
