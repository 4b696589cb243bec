/*
 * Maps the integers 0 to 3 onto AudioCodecProfile constants. A single value goes through
 * parseValue, and a JSON array string goes through parseJsonArray. Both use the private fromValue
 * lookup, so any other integer raises IllegalArgumentException.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray
import org.json.JSONException

enum class AudioCodecProfile (val value: Int) {
    Undefined(0),
    AAC_LC(1),
    EC3_Atmos(2),
    EC3(3)
    ;

    companion object {
	@JvmStatic
	fun parseValue(value: Int): AudioCodecProfile {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<AudioCodecProfile>> parseJsonArray(jsonArray: String, resultContainer: T): T {
		val array = JSONArray(jsonArray)
		for (i in 0 until array.length()) {
			resultContainer.add(fromValue(array.getInt(i)))
		}
		return resultContainer
	}

        /**
         * Example: 2 yields EC3_Atmos, while 4 or -1 throws.
         */
        private fun fromValue(value: Int): AudioCodecProfile = when(value) {
            0 -> Undefined
            1 -> AAC_LC
            2 -> EC3_Atmos
            3 -> EC3
            else -> throw IllegalArgumentException("No AudioCodecProfile with value $value")
        }
    }
}
