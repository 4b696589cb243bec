/*
 * Decodes integer codes 0 to 3 into the four Justification constants, either one at a time through
 * parseValue or from a JSON array string through parseJsonArray, with fromValue doing each lookup.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class Justification(val value: Int) {
    Left(0),
    Right(1),
    Center(2),
    Full(3);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): Justification {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<Justification>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                // For "[2]" this adds Center, and an empty array leaves the container as it was
                // passed in.
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        /**
         * Codes equal ordinals, and 4 throws IllegalArgumentException.
         */
        fun fromValue(value: Int): Justification =
            when (value) {
                0 -> Left
                1 -> Right
                2 -> Center
                3 -> Full
                else -> throw IllegalArgumentException("No Justification with value $value")
            }
    }
}
