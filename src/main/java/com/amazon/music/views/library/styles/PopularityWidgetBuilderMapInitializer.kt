/*
 * Each call to invoke returns a new, empty HashMap of String keys to PopularityWidget.StyleBuilder
 * values, so no two calls ever share one map.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.views.PopularityWidget

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object PopularityWidgetBuilderMapInitializer : Function0<HashMap<String, PopularityWidget.StyleBuilder>> {
    override fun invoke() = HashMap<String, PopularityWidget.StyleBuilder>()
}
