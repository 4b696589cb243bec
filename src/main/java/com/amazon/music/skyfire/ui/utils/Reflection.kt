/*
 * Reflection helpers: one collects the fields declared on a class and on each of its superclasses,
 * subclass first; the other looks up one declared field and returns null instead of throwing.
 */
package com.amazon.music.skyfire.ui.utils

import androidx.annotation.AnyThread
import com.amazon.music.skyfire.ui.ktx.unmodifiable
import java.lang.reflect.Field

@AnyThread
fun Class<*>.declaredInheritedFields(): List<Field> {
    val result = ArrayList<Field>()
    var next: Class<*>? = this
    while (next != null) {
        result.addAll(next.declaredFields)
        next = next.superclass
    }
    return result.unmodifiable<Field>()
}

fun Class<*>.getDeclaredFieldOrNull(name: String) = try {
    getDeclaredField(name)
} catch (e: NoSuchFieldException) {
    null
}
