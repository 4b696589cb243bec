/*
 * Decodes the integer codes 1 to 27 into SyePlayerError values, one at a time through parseValue
 * or as a batch from JSON array text through parseJsonArray. Both rely on the private fromValue
 * table, so each constant's value field and its when branch must be kept in agreement when codes
 * are added or renumbered.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray
import org.json.JSONException

enum class SyePlayerError (val value: Int) {
    Forbidden(1),
    AuthServerError(2),
    BadRequest(3),
    ChannelNotFound(4),
    NoPitcher(5),
    TimeshiftOutOfRange(6),
    UnexpectedStatus(7),
    ServerError(8),
    UnsupportedProtocol(9),
    UnsupportedVersion(10),
    CommunicationTimeout(11),
    UnknownChannel(12),
    Exception(13),
    ReallocateStream(14),
    DRMNoKeyError(15),
    DRMError(16),
    NetworkError(17),
    BadInput(18),
    UnsupportedVideoFormat(19),
    UnsupportedAudioFormat(20),
    ApplicationSuspended(21),
    PlatformException(22),
    PlayAttemptFailed(23),
    TryAgain(24),
    MediaTimeout(25),
    UDPTimeout(26),
    PlayingStateTimeout(27)
    ;

    companion object {
	@JvmStatic
	fun parseValue(value: Int): SyePlayerError {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<SyePlayerError>> parseJsonArray(jsonArray: String, resultContainer: T): T {
		// JSONArray throws JSONException if the string is not a JSON array, and getInt throws it
		// for a non-numeric element. A number outside the table instead raises
		// IllegalArgumentException from fromValue.
		val array = JSONArray(jsonArray)
		for (i in 0 until array.length()) {
			resultContainer.add(fromValue(array.getInt(i)))
		}
		return resultContainer
	}

        /**
         * Numbering starts at 1, so 0 is rejected. For example, 15 gives DRMNoKeyError and 28
         * throws.
         */
        private fun fromValue(value: Int): SyePlayerError = when(value) {
            1 -> Forbidden
            2 -> AuthServerError
            3 -> BadRequest
            4 -> ChannelNotFound
            5 -> NoPitcher
            6 -> TimeshiftOutOfRange
            7 -> UnexpectedStatus
            8 -> ServerError
            9 -> UnsupportedProtocol
            10 -> UnsupportedVersion
            11 -> CommunicationTimeout
            12 -> UnknownChannel
            13 -> Exception
            14 -> ReallocateStream
            15 -> DRMNoKeyError
            16 -> DRMError
            17 -> NetworkError
            18 -> BadInput
            19 -> UnsupportedVideoFormat
            20 -> UnsupportedAudioFormat
            21 -> ApplicationSuspended
            22 -> PlatformException
            23 -> PlayAttemptFailed
            24 -> TryAgain
            25 -> MediaTimeout
            26 -> UDPTimeout
            27 -> PlayingStateTimeout
            else -> throw IllegalArgumentException("No SyePlayerError with value $value")
        }
    }
}
