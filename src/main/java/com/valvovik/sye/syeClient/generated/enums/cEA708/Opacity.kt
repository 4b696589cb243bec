/*
 * Maps integer codes 0 to 3 onto the four Opacity constants, either one at a time via parseValue
 * or from a JSON array string via parseJsonArray, which fills and returns the caller's collection.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class Opacity(val value: Int) {
    Solid(0),
    Flash(1),
    Translucent(2),
    Transparent(3);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): Opacity {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<Opacity>> parseJsonArray(jsonArray: String, resultContainer: T): T {
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                // For "[1,3]" this adds Flash then Transparent. A code outside 0 to 3 throws
                // IllegalArgumentException partway through, and the elements added before it
                // remain.
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        fun fromValue(value: Int): Opacity =
            when (value) {
                0 -> Solid
                1 -> Flash
                2 -> Translucent
                3 -> Transparent
                else -> throw IllegalArgumentException("No Opacity with value $value")
            }
    }
}
