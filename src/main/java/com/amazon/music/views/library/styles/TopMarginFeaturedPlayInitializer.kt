/*
 * Each call to invoke returns a new, empty HashMap from String keys to Int values.
 */
package com.amazon.music.views.library.styles

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object TopMarginFeaturedPlayInitializer : Function0<HashMap<String, Int>> {
    override fun invoke() = HashMap<String, Int>()
}
