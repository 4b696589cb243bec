/*
 * Each call to invoke returns a new, empty HashMap of String keys to BaseButton.StyleBuilder
 * values, so no two calls share a map.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.views.BaseButton

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object IconBuilderMapInitializer : Function0<HashMap<String, BaseButton.StyleBuilder>> {
    override fun invoke() = HashMap<String, BaseButton.StyleBuilder>()
}
