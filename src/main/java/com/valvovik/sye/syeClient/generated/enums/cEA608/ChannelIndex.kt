/*
 * Converts integer codes 0 to 3 into the four ChannelIndex constants, either one at a time or from
 * a JSON array string. parseValue and parseJsonArray are JVM-static wrappers that only delegate to
 * fromValue and fromJsonArray, so any change to decoding belongs in those two.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA608

import org.json.JSONArray
import org.json.JSONException

enum class ChannelIndex(val value: Int) {
    CC1(0),
    CC2(1),
    CC3(2),
    CC4(3);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): ChannelIndex {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<ChannelIndex>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            return fromJsonArray(jsonArray, resultContainer)
        }

        /**
         * Each code equals the constant's ordinal: 2 gives CC3, while -1 or 4 throws
         * IllegalArgumentException.
         */
        fun fromValue(value: Int): ChannelIndex =
            when (value) {
                0 -> CC1
                1 -> CC2
                2 -> CC3
                3 -> CC4
                else -> throw IllegalArgumentException("No ChannelIndex with value $value")
            }

        /**
         * Populates an existing collection `resultContainer`
         * with the values in this JSON Array
         */
        @Throws(JSONException::class)
        fun <T : MutableCollection<ChannelIndex>> fromJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val result = JSONArray(jsonArray)
            for (i in 0 until result.length()) {
                // For "[3,0]" this adds CC4 then CC1. A bad element throws partway through, and
                // the elements before it stay in the container.
                resultContainer.add(fromValue(result.getInt(i)))
            }
            return resultContainer
        }
    }
}
