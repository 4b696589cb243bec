/*
 * Each call to invoke returns a new, empty HashMap mapping String keys to String values.
 */
package com.amazon.music.views.library.styles

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object ImageCornerMapInitializer : Function0<HashMap<String, String>> {
    override fun invoke() = HashMap<String, String>()
}
