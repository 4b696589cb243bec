/*
 * Each call to invoke returns a new, empty HashMap from String keys to GridSize values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.GridSize

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object GridSizeMapInitializer : Function0<HashMap<String, GridSize>> {
    override fun invoke() = HashMap<String, GridSize>()
}
