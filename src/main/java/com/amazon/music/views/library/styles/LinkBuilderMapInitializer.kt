/*
 * Each call to invoke returns a new, empty HashMap of String keys to Link.LinkStringBuilder
 * values, so no two calls share a map.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.views.Link

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object LinkBuilderMapInitializer : Function0<HashMap<String, Link.LinkStringBuilder>> {
    override fun invoke() = HashMap<String, Link.LinkStringBuilder>()
}
