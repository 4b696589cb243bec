/*
 * Decodes the integer codes 0 and 1 into the two AspectRatio constants, either one at a time via
 * parseValue or in bulk from a JSON array string via parseJsonArray. Both go through fromValue.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class AspectRatio(val value: Int) {
    Aspect_16_9(0),
    Aspect_4_3(1);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): AspectRatio {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<AspectRatio>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                // For "[1,1]" this adds Aspect_4_3 twice to a list but only once to a set. If
                // getInt or fromValue fails partway through, the earlier additions remain.
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        fun fromValue(value: Int): AspectRatio =
            when (value) {
                0 -> Aspect_16_9
                1 -> Aspect_4_3
                else -> throw IllegalArgumentException("No AspectRatio with value $value")
            }
    }
}
