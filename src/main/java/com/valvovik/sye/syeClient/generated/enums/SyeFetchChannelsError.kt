/*
 * Decodes integer codes into SyeFetchChannelsError values, one code via parseValue or a JSON array
 * string via parseJsonArray. Each path ends in fromValue, whose when table is the only accepted
 * set of codes.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray
import org.json.JSONException

enum class SyeFetchChannelsError (val value: Int) {
    Forbidden(0),
    BadRequest(1),
    AuthServerError(2),
    ServerError(3),
    NetworkError(4),
    UnexpectedStatus(5),
    NoPitcher(99)
    ;

    companion object {
	@JvmStatic
	fun parseValue(value: Int): SyeFetchChannelsError {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<SyeFetchChannelsError>> parseJsonArray(jsonArray: String, resultContainer: T): T {
		val array = JSONArray(jsonArray)
		for (i in 0 until array.length()) {
			resultContainer.add(fromValue(array.getInt(i)))
		}
		return resultContainer
	}

        /**
         * Codes are not contiguous: 0 through 5 map in order and 99 maps to NoPitcher, so for
         * example 6 or 98 throws IllegalArgumentException.
         */
        private fun fromValue(value: Int): SyeFetchChannelsError = when(value) {
            0 -> Forbidden
            1 -> BadRequest
            2 -> AuthServerError
            3 -> ServerError
            4 -> NetworkError
            5 -> UnexpectedStatus
            99 -> NoPitcher
            else -> throw IllegalArgumentException("No SyeFetchChannelsError with value $value")
        }
    }
}
