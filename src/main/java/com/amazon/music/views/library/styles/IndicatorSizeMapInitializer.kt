/*
 * Each call to invoke returns a new, empty HashMap from String keys to ButtonSize values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.ButtonSize

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object IndicatorSizeMapInitializer : Function0<HashMap<String, ButtonSize>> {
    override fun invoke() = HashMap<String, ButtonSize>()
}
