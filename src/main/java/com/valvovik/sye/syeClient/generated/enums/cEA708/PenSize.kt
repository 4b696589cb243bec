/*
 * Decodes integer codes 0 to 4 into the five PenSize constants, either one at a time via
 * parseValue or from a JSON array string via parseJsonArray. Both use fromValue.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class PenSize(val value: Int) {
    Small(0),
    Standard(1),
    Large(2),
    VerySmall(3),
    VeryLarge(4);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): PenSize {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<PenSize>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                // An unknown code throws partway through, after the earlier elements have been
                // added.
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        /**
         * Codes equal ordinals: 3 gives VerySmall and 4 gives VeryLarge, while 5 or a negative
         * value throws IllegalArgumentException.
         */
        fun fromValue(value: Int): PenSize =
            when (value) {
                0 -> Small
                1 -> Standard
                2 -> Large
                3 -> VerySmall
                4 -> VeryLarge
                else -> throw IllegalArgumentException("No PenSize with value $value")
            }
    }
}
