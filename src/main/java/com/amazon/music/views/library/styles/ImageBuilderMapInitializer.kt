/*
 * Each call to invoke returns a new, empty HashMap whose values are typed Any.
 */
package com.amazon.music.views.library.styles

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object ImageBuilderMapInitializer : Function0<HashMap<String, Any>> {
    override fun invoke() = HashMap<String, Any>()
}
