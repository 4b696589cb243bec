/*
 * Each call to invoke returns a new, empty HashMap of String keys to PopularityWidgetStyle values,
 * so no two calls ever share one map.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.PopularityWidgetStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object PopularityWidgetStyleMapInitializer : Function0<HashMap<String, PopularityWidgetStyle>> {
    override fun invoke() = HashMap<String, PopularityWidgetStyle>()
}
