/*
 * Each call to invoke returns a new, empty HashMap of String keys to Divider.StyleBuilder values,
 * so no two calls share a map.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.views.Divider

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object DividerBuilderMapInitializer : Function0<HashMap<String, Divider.StyleBuilder>> {
    override fun invoke() = HashMap<String, Divider.StyleBuilder>()
}
