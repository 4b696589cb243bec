/*
 * Decodes the integer codes 0 and 1 into the two SafeTitleArea constants, either one at a time
 * through parseValue or from a JSON array string through parseJsonArray, which appends to and
 * returns the caller's collection.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class SafeTitleArea(val value: Int) {
    Percent_80(0),
    Percent_90(1);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): SafeTitleArea {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<SafeTitleArea>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        /**
         * 0 gives Percent_80 and 1 gives Percent_90. The numbers in the names are not the codes,
         * so 80 or 90 throws IllegalArgumentException.
         */
        fun fromValue(value: Int): SafeTitleArea =
            when (value) {
                0 -> Percent_80
                1 -> Percent_90
                else -> throw IllegalArgumentException("No SafeTitleArea with value $value")
            }
    }
}
