/*
 * Decodes integer codes 0 to 5 into the six EdgeStyle constants. parseValue maps one code, and
 * parseJsonArray appends every code from a JSON array string to a caller-supplied collection; both
 * go through fromValue.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class EdgeStyle(val value: Int) {
    None(0),
    Raised(1),
    Depressed(2),
    Uniform(3),
    LeftDropShadow(4),
    RightDropShadow(5);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): EdgeStyle {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<EdgeStyle>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            // JSONException is thrown here for malformed text, and by getInt for elements that are
            // not numbers.
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        /**
         * Codes equal ordinals: 3 gives Uniform, while 6 throws IllegalArgumentException.
         */
        fun fromValue(value: Int): EdgeStyle =
            when (value) {
                0 -> None
                1 -> Raised
                2 -> Depressed
                3 -> Uniform
                4 -> LeftDropShadow
                5 -> RightDropShadow
                else -> throw IllegalArgumentException("No EdgeStyle with value $value")
            }
    }
}
