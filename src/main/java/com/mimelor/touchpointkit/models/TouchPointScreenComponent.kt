/*
 * Pairs a screen name with an optional component on that screen; equality compares both.
 */
package com.mimelor.touchpointkit.models

data class TouchPointScreenComponent(
    val screenName: String,
    var componentName: String? = null
)
