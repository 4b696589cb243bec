/*
 * Decodes integer codes 1 to 6 into the six ServiceIndex constants, either one at a time or from a
 * JSON array string. parseValue and parseJsonArray are JVM-static wrappers over fromValue and
 * fromJsonArray, so any change to decoding belongs in those two.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class ServiceIndex(val value: Int) {
    PrimaryLanguage(1),
    SecondaryLanguage(2),
    Service3(3),
    Service4(4),
    Service5(5),
    Service6(6);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): ServiceIndex {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<ServiceIndex>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            return fromJsonArray(jsonArray, resultContainer)
        }

        /**
         * Unlike the other enums here, codes start at 1, so each value is its ordinal plus one: 1
         * gives PrimaryLanguage, and 0 throws IllegalArgumentException.
         */
        fun fromValue(value: Int): ServiceIndex =
            when (value) {
                1 -> PrimaryLanguage
                2 -> SecondaryLanguage
                3 -> Service3
                4 -> Service4
                5 -> Service5
                6 -> Service6
                else -> throw IllegalArgumentException("No ServiceIndex with value $value")
            }

        /**
         * Populates an existing collection `resultContainer`
         * with the values in this JSON Array
         */
        @Throws(JSONException::class)
        fun <T : MutableCollection<ServiceIndex>> fromJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val result = JSONArray(jsonArray)
            for (i in 0 until result.length()) {
                // For "[2,6]" this adds SecondaryLanguage then Service6. For "[0]" it throws even
                // though the array itself parsed.
                resultContainer.add(fromValue(result.getInt(i)))
            }
            return resultContainer
        }
    }
}
